// Stand-in for the video-meeting vendor SDK (not served): the device's network state as the call engine sees it.
package android.util;

import java.util.Objects;

public class NetworkState {
    protected final boolean connected;
    protected final int type;

    public NetworkState(boolean connected, int type) {
        this.connected = connected;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NetworkState)) return false;
        NetworkState that = (NetworkState) o;
        return connected == that.connected && type == that.type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(connected, type);
    }

    @Override
    public String toString() {
        return "NetworkState{connected=" + connected + ", type=" + type + "}";
    }
}
