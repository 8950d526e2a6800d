// Stand-in for the video-meeting vendor SDK (not served): maps a NetworkInfo to a network state (the SDK's own short class name).
package android.util;

import android.net.NetworkInfo;

public final class b_2 {
    private b_2() {
    }

    /** A null or disconnected NetworkInfo gives a disconnected state with type -1. */
    @SuppressWarnings("deprecation")
    public static a_2 a(NetworkInfo info) {
        if (info == null || !info.isConnected()) {
            return new a_2(false, -1);
        }
        return new a_2(true, info.getType());
    }
}
