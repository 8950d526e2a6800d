// Stand-in for the video-meeting vendor SDK (not served): private-cloud settings; no private cloud is configured here.
package android.utils;

public final class PrivateCloudUtils {
    private PrivateCloudUtils() {
    }

    public static boolean isPrivateCloudMode() {
        return false;
    }

    public static String getPrivateCloudAddress() {
        return "";
    }
}
