// Stand-in for the Hikvision cloud SDK (vendor SDK with native code, not served here): configuration flags.
package com.hikvision.cloud.sdk.cst;

public class HConfigCst {
    public static class Env {
        public static boolean IS_PRIVATE = false;
    }
}
