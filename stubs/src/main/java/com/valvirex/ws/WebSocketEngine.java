// Stand-in for the video-meeting vendor SDK (not served): its websocket engine, done with OkHttp's WebSocket (the writer is kept but OkHttp writes the frames itself).
package com.valvirex.ws;

import java.net.InetAddress;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

public class WebSocketEngine {
    private final OkHttpClient client = new OkHttpClient.Builder()
            .pingInterval(20, TimeUnit.SECONDS)
            .build();
    private WebSocketWriter writer;
    private volatile WebSocket webSocket;
    private volatile boolean open;
    private volatile WebSocketCallback callback;

    public void setWriter(WebSocketWriter writer) {
        this.writer = writer;
    }

    public void connect(final WebSocketCallback callback, URI uri, Map<String, String> headers) {
        disconnect();
        this.callback = callback;
        Request.Builder builder = new Request.Builder().url(uri.toString());
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        webSocket = client.newWebSocket(builder.build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                open = true;
                InetAddress address = null;
                try {
                    address = InetAddress.getByName(uri.getHost());
                } catch (Exception ignored) {
                }
                callback.onConnected(address);
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                callback.onTextMessage(text);
            }

            @Override
            public void onMessage(WebSocket ws, ByteString bytes) {
                callback.onBinaryMessage(0, bytes.toByteArray());
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                callback.onClosing(code, reason);
                ws.close(code, reason);
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                open = false;
                callback.onClosed(code, reason);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                open = false;
                callback.onError(response != null ? response.code() : -1, String.valueOf(t.getMessage()));
            }
        });
    }

    public void disconnect() {
        WebSocket ws = webSocket;
        webSocket = null;
        open = false;
        if (ws != null) {
            ws.close(1000, "disconnect");
        }
        if (writer != null) {
            writer.close();
        }
    }

    public boolean sendText(String text) {
        WebSocket ws = webSocket;
        return ws != null && ws.send(text);
    }

    /**
     * OkHttp pings by itself and fails the socket when a pong is missing, so an open socket
     * answers at once.
     */
    public void sendPing() {
        WebSocketCallback cb = callback;
        if (webSocket != null && open && cb != null) {
            cb.onPong();
        }
    }
}
