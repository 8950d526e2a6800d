// Stand-in for the EZVIZ open SDK (vendor SDK with native code, not served here): dp to px with the display density.
package com.videogo.util;

import android.content.Context;

public class Utils {
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
