// Stand-in for the video-meeting vendor SDK (not served): a whiteboard websocket message with its type.
package com.valvirex.sdk.model;

public class BaseMessage {
    private int type;

    public BaseMessage(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
