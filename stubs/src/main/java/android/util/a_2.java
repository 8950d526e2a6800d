// Stand-in for the video-meeting vendor SDK (not served): the network state made from a NetworkInfo (the SDK's own short class name).
package android.util;

public class a_2 extends NetworkState {
    public a_2(boolean connected, int type) {
        super(connected, type);
    }
}
