// Stand-in for the Hikvision cloud SDK (vendor SDK with native code, not served here): the server addresses.
package com.hikvision.cloud.sdk.cst;

public class ApiCst {
    public static String CLOUD_API_HOST_ADDR;
    public static String OBLATIX_API_HOST_ADDR;
}
