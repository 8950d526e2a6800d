// Stand-in for the Hikvision cloud SDK (vendor SDK with native code, not served here): the SDK version string.
package com.hikvision.cloud.sdk;

public class VersionInfo {
    public static String getVersion() {
        return "stand-in";
    }
}
