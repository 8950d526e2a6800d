/*
 * Picks the API host: the private-cloud address when that mode is on, otherwise the dev or
 * production host chosen by the static devMode flag.
 */
package app.server;

import android.utils.PrivateCloudUtils;

public class ServerAddress {

    private static boolean devMode = false;

    public static void setDevMode(boolean devMode) {
        ServerAddress.devMode = devMode;
    }

    public static String getHost() {
        if (PrivateCloudUtils.isPrivateCloudMode()) {
            return PrivateCloudUtils.getPrivateCloudAddress();
        } else {
            return devMode ? "dev-sdkapi.example" : "sdkapi.example";
        }
    }

}
