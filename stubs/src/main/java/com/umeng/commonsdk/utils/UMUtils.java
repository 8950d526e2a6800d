// Stand-in for Umeng (push is a remote service; the served push 6.0.1 lacks these members): process check.
package com.umeng.commonsdk.utils;

import android.app.Application;
import android.content.Context;

public class UMUtils {
    /** True when this process is the app's main process (an unknown name counts as main). */
    public static boolean isMainProgress(Context context) {
        String name = Application.getProcessName();
        return name == null || name.equals(context.getPackageName());
    }
}
