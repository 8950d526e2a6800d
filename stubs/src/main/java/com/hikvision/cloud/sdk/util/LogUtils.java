// Stand-in for the Hikvision cloud SDK (vendor SDK with native code, not served here): debug logging to logcat.
package com.hikvision.cloud.sdk.util;

import android.util.Log;

public class LogUtils {
    private static boolean debugMode = false;

    public static void deBug(String msg) {
        if (debugMode) {
            Log.d("CloudOpenSDK", msg);
        }
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }
}
