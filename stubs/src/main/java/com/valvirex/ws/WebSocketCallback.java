// Stand-in for the video-meeting vendor SDK (not served): the events of a websocket connection.
package com.valvirex.ws;

import java.net.InetAddress;

public interface WebSocketCallback {
    void onTextMessage(String payload);

    void onBinaryMessage(int code, byte[] payload);

    void onConnected(InetAddress ipAddress);

    void onClosed(int code, String reason);

    void onClosing(int code, String reason);

    void onError(int code, String errorMessage);

    void onPong();
}
