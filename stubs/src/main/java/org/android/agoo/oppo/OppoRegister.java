// Stand-in for the Umeng vendor push channel (not served; no vendor service here): OPPO registration does nothing.
package org.android.agoo.oppo;

import android.content.Context;

public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
    }
}
