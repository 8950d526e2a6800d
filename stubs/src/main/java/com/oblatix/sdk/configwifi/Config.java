// Stand-in for the Oblatix Wi-Fi configuration SDK (vendor SDK with native code, not served here): configuration values.
package com.oblatix.sdk.configwifi;

public class Config {
    public static int mTimeoutSecond = 60;
    public static boolean LOGGING = false;
}
