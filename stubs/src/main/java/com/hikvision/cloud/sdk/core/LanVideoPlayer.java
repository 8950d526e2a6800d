// Stand-in for the Hikvision cloud SDK (vendor SDK with native code, not served here): a LAN stream player; it plays nothing.
package com.hikvision.cloud.sdk.core;

public class LanVideoPlayer {
    private final int port;
    private final int channelNo;
    private final int streamType;

    public LanVideoPlayer(int port, int channelNo, int streamType) {
        this.port = port;
        this.channelNo = channelNo;
        this.streamType = streamType;
    }
}
