/*
 * Keeps one WebSocket connection to a URI alive over a WebSocketEngine, serving as both its event
 * callback and the writer that pushes its bytes through the socket it hands over. Events become
 * handler messages: 6 carries received text, 5 reports a connection, and 3 reports an error or
 * keep-alive timeout. Messages 2 and 1 are posted with a delay by sendPing, 1 also by
 * scheduleConnect, and 4 by onDisconnected as a retry. The flags active, connecting and stopped
 * decide whether connect, onDisconnected and reconnect act.
 */
package app.websocket;

import android.log.L;
import android.os.Message;
import android.util.ThreadedHandler;

import com.valvirex.ws.WebSocketCallback;
import com.valvirex.ws.WebSocketEngine;
import com.valvirex.ws.WebSocketWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URI;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Defines standard operations to communicate with a WebSocket server.
 */
public class WebSocketClient implements WebSocketCallback, WebSocketWriter {

    private final static String TAG = "b";
    private AtomicBoolean active = new AtomicBoolean(false);
    private WebSocketEngine engine;
    /**
     * Set by sendPing and cleared only by a timely pong; onPingTimeout reports a failure while it
     * stays true.
     */
    private boolean awaitingPong = true;
    private URI uri;
    private Socket socket = null;
    private int retryIndex = 0;
    private ThreadedHandler handler;
    private AtomicBoolean connecting = new AtomicBoolean(false);
    private AtomicBoolean stopped = new AtomicBoolean(true);
    private long lastPingTime = 0L;

    /**
     * Retry delay in milliseconds for the given retry attempt
     */
    private long retryDelay(int retryIndex) {
        // Index 1 gives 2000, 2 gives 5000, 4 gives 20000, and any other value, including 3, gives
        // 10000; onDisconnected cycles the index from 1 to 4, so retries wait 2, 5, 10 and 20
        // seconds, then repeat.
        long coef = 10;
        switch (retryIndex) {
            case 1:
                coef = 2;
                break;
            case 2:
                coef = 5;
                break;
            case 4:
                coef = 20;
                break;
        }
        return coef * 1000L;
    }

    public WebSocketClient(ThreadedHandler handler) {
        this.handler = handler;
        this.engine = new WebSocketEngine();
        engine.setWriter(this);
    }

    /**
     * Connect to WS server
     *
     * @param uri URI server
     * @return Successful or failed
     */
    public boolean connect(final URI uri) {

        // Computed before this.uri is updated below; computed afterwards, a new URI would always
        // compare equal.
        boolean isWsUriDiff = (uri != null) && (!uri.equals(this.uri));
        boolean isWsActive = isActive();
        boolean isConnecting = connecting.get();

        // Cleared even when the request is ignored, including for a null URI, so later reconnect
        // and onDisconnected calls act again.
        stopped.set(false);

        if (uri != null && !uri.equals(this.uri)) {
            this.uri = uri;
        }

        // A different URI connects even while active or connecting, but the same URI connects only
        // when neither flag is set; while connecting to A, connect(B) starts a new attempt and
        // connect(A) is ignored.
        if (uri != null && (!isWsActive && !isConnecting || isWsUriDiff)) {
            connecting.set(true);
            engine.connect(this, uri, null);
            L.i(TAG, "trying to connect to websocket." + uri);
            return true;
        } else {
            L.i(TAG, "ignore this connect request , isWSActive:" + active.get()
                    + ", isConnecting:" + connecting.get() + ", uri : " + uri);
        }

        return false;
    }

    @Override
    public void onTextMessage(String payload) {
        // Null or empty text is dropped without posting a message.
        if (payload == null || payload.isEmpty()) {
            return;
        }
        L.i(TAG, "WhiteBoard--> recv text " + payload);
        Message message = Message.obtain();
        message.what = 6;
        message.obj = payload;
        handler.sendMessage(message);
    }


    @Override
    public void onBinaryMessage(int code, byte[] payload) {
    }

    /**
     * On connection connected
     */
    @Override
    public void onConnected(InetAddress ipAddress) {
        Message message = Message.obtain();
        message.what = 5;
        handler.sendMessage(message);
    }

    /**
     * On connection closed normally
     *
     * @param code   Close code
     * @param reason Reason for close
     */
    @Override
    public void onClosed(int code, String reason) {

    }

    /**
     * On connection is closing
     *
     * @param code   Close code
     * @param reason Reason for close
     */
    @Override
    public void onClosing(int code, String reason) {

    }

    @Override
    public void onError(int code, String errorMessage) {
        Message message = Message.obtain();
        message.what = 3;
        handler.sendMessage(message);
    }

    @Override
    public void onPong() {
        // A pong arriving more than 25000 ms after the last ping leaves awaitingPong set, so
        // onPingTimeout still treats that ping as unanswered.
        if (System.currentTimeMillis() - lastPingTime <= 25 * 1000) {
            awaitingPong = false;
            L.i(TAG, "received Pong!");
        }
    }

    public void sendPing() {
        if (active.get()) {
            lastPingTime = System.currentTimeMillis();
            awaitingPong = true;
            engine.sendPing();
            // Removing pending messages first means a repeated ping replaces the queued 2 and 1
            // instead of adding more, pushing both to 25000 and 30000 ms after the latest ping.
            handler.removeMessages(2);
            Message message = Message.obtain();
            message.what = 2;
            handler.sendMessageDelayed(message, 25 * 1000);

            Message message1 = Message.obtain();
            message1.what = 1;
            handler.removeMessages(1);
            handler.sendMessageDelayed(message1, 30 * 1000);
        }
    }

    /**
     * If keep-alive responses aren't received from the server within a reasonable amount
     * of time, then it is likely that either we have lost connectivity, or the server has
     * freaked out.  Either way, the connection is broken, and we should try to re-connect
     * to the server.
     */
    public void onPingTimeout() {
        // Reports only when no timely pong came and the client is still active; unlike onError,
        // the message carries a reason text.
        if (awaitingPong && active.get()) {
            if (handler != null) {
                Message message = Message.obtain();
                message.what = 3;
                message.obj = "websocket keep-alive timeout";
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Disconnect from server
     */
    public void disconnect() {
        // Set first so the disconnect event that follows takes the stopped branch of
        // onDisconnected and schedules no retry.
        stopped.set(true);
        handler.removeMessages(4);
        active.set(false);
        connecting.set(false);
        if (engine != null) {
            engine.disconnect();
        }
    }

    /**
     * Send text frame to the server
     *
     * @param payload String payload
     */
    public void sendText(String payload) {
        L.i(TAG, "sendText " + payload);
        // A newline is appended to every payload.
        engine.sendText(payload + "\n");
    }

    /**
     * Set socket, which using in engine
     *
     * @param sock Socket
     */
    @Override
    public void setSocket(Socket sock) {
        socket = sock;
    }

    /**
     * Write payload
     *
     * @param payload Payload to send
     */
    @Override
    public void writeBytes(byte[] payload) {
        // With no socket set, the bytes are dropped silently; write failures are logged, not
        // thrown to the engine.
        if (socket != null) {
            try {
                OutputStream outputStream = socket.getOutputStream();
                outputStream.write(payload);
                outputStream.flush();
            } catch (IOException e) {
                L.e(TAG, "write message failed!", e);
            }
        }
    }


    /**
     * Close socket, which using in engine
     */
    @Override
    public void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                //ignore
            }
            // Cleared so later writes are skipped instead of reaching a closed socket.
            socket = null;
        }
    }


    public boolean isActive() {
        return this.active.get();
    }


    public void scheduleConnect() {
        // Restarts the retry cycle, cancels any pending retry, marks the client active and
        // replaces any pending message 1 with one due in 10000 ms.
        retryIndex = 0;
        handler.removeMessages(4);
        active.set(true);
        connecting.set(false);
        Message message = Message.obtain();
        message.what = 1;
        handler.removeMessages(1);
        handler.sendMessageDelayed(message, 10 * 1000);
    }

    public void onDisconnected() {
        // After disconnect, this only clears the flags and any pending retry.
        if (stopped.get()) {
            L.i(TAG, "disconnect succeed");
            handler.removeMessages(4);
            active.set(false);
            connecting.set(false);
            return;
        }

        // A repeated event while already down is ignored, so one drop schedules one retry.
        if (!isActive() && !connecting.get()) {
            L.i(TAG, "DISCONNECTED is received when I am in DISCONNECTED");
            return;
        }

        L.i(TAG, "WEB_SOCKET_DISCONNECTED received!");
        active.set(false);
        connecting.set(false);

        // A value of 0 or 4 becomes 1, 1 becomes 2, 2 becomes 3, and 3 becomes 4.
        retryIndex = (retryIndex % 4) + 1;
        long delayTime = retryDelay(retryIndex);
        L.i(TAG, "delay " + delayTime + "s to retry connect websocket");
        handler.removeMessages(4);
        // Replaces any pending retry, so overlapping drops leave a single message 4 queued.
        handler.sendEmptyMessageDelayed(4, delayTime);
    }

    public void reconnect() {
        // Does nothing before any URI has been given or after disconnect.
        if (uri == null || stopped.get()) {
            return;
        }

        connect(uri);
    }
}
