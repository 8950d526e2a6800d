// Stand-in for the Hikvision cloud SDK (vendor SDK with native code, not served here): the version upload; there is no vendor server here, so nothing is sent.
package com.hikvision.cloud.sdk.util;

public class SDKInfoUtils {
    public static void uploadVersionInfo(String oauthToken) {
    }
}
