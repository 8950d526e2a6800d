// Stand-in for the video-meeting vendor SDK (not served): the socket writer an engine may use.
package com.valvirex.ws;

import java.net.Socket;

public interface WebSocketWriter {
    void setSocket(Socket socket);

    void writeBytes(byte[] payload);

    void close();
}
