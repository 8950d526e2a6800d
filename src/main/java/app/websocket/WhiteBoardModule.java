/*
 * Drives a whiteboard-sharing websocket and relays its traffic to the app through EventBus.
 * handleShareMessage parses share-control JSON on an IO thread, rewrites the share URL's host from
 * server config and connects or disconnects. It then posts 15002 on start, or 15003 otherwise,
 * from the main thread. A ThreadedHandler, also passed to WebSocketClient, runs WhiteBoardHandler,
 * which turns numbered messages into client calls and parses arriving text. openPending, set
 * before connecting, decides whether the socket gets an open or a close message once the handler
 * sees what 5. Arriving type 1 messages are batched in pendingMessages and posted together as
 * 15005, while other messages post as 15001.
 */
package app.websocket;

import android.annotation.SuppressLint;
import android.log.L;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ThreadedHandler;

import app.event.EventBus;

import com.valvirex.sdk.model.BaseMessage;
import com.valvirex.sdk.model.PageListMessage;
import com.valvirex.sdk.model.ResourceShareStartData;
import com.valvirex.sdk.model.WhiteBoardOpMessage;
import com.valvirex.util.JsonUtil;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WhiteBoardModule {

    private ThreadedHandler handler;
    private ResourceShareStartData shareData;
    private WebSocketClient connection;
    /**
     * Holds type 1 texts between flushes, guarded by synchronizing on this module. Flushing swaps
     * in a new list instead of clearing the old one.
     */
    private ArrayList pendingMessages;
    /**
     * Set by a "start" share message and consumed, then reset, by onBoardReady or by
     * connectWhiteBoard when connect returns false.
     */
    private boolean openPending = false;
    /**
     * Set by connect and blanked by disconnect. isSameUrl compares against it to skip reconnecting
     * to the same URL.
     */
    private String wsUrl;

    public WhiteBoardModule() {
        // The handler is built first because the WebSocketClient is given it at construction.
        handler = ThreadedHandler.create("white board handler thread", 10, new WhiteBoardHandler());
        connection = new WebSocketClient(handler);
        pendingMessages = new ArrayList();
    }

    /**
     * Ignores share data with a null or empty URL. Otherwise it appends "&uid=" plus uid to the
     * share URL and, when the URL has "://" and "/sharing/" and a server whiteboard host is given,
     * swaps in that host.
     */
    private void connectWhiteBoard(String uid, ResourceShareStartData resourceShareData, String whiteBoardUrl) {
        if (resourceShareData.getUrl() != null && !resourceShareData.getUrl().isEmpty()) {
            StringBuilder sb = new StringBuilder();
            sb.append(resourceShareData.getUrl());
            sb.append("&uid=");
            sb.append(uid);
            String originWhiteBoardUrl = sb.toString();
            String rebuildUrl;
            if (originWhiteBoardUrl.contains("://") && originWhiteBoardUrl.contains("/sharing/")
                    && !TextUtils.isEmpty(whiteBoardUrl)) {
                L.i("origin white board url: " + originWhiteBoardUrl);
                L.i("server config whiteBoardUrl: " + whiteBoardUrl);
                String substring = originWhiteBoardUrl.substring(originWhiteBoardUrl.indexOf("://") + 3, originWhiteBoardUrl.indexOf("/sharing/"));
                if (substring.contains(":") && !whiteBoardUrl.contains(":") && substring.split(":").length > 1) {
                    rebuildUrl = originWhiteBoardUrl.replace(substring, whiteBoardUrl + ":" + substring.split(":")[1]);
                } else {
                    rebuildUrl = originWhiteBoardUrl.replace(substring, whiteBoardUrl);
                }
                L.i("rebuild white board url : " + rebuildUrl);
            } else {
                rebuildUrl = originWhiteBoardUrl;
            }
            try {
                URI uri = new URI(rebuildUrl);
                // When connect returns false, the open-or-close message is sent right here instead
                // of waiting for onBoardReady, and openPending is cleared.
                if (!this.connection.connect(uri)) {
                    if (openPending) {
                        openPending = false;
                        sendOpenMessage();
                    } else {
                        sendCloseMessage();
                    }
                }
            } catch (URISyntaxException e) {
                // Only logged. The text logged is the URL before the host rewrite.
                L.w("fail to construct uri for " + sb.toString());
            }
        }
    }

    /**
     * A close request is a BaseMessage of type 6 sent as JSON.
     */
    private void sendCloseMessage() {
        BaseMessage baseMessage = new BaseMessage(6);
        this.connection.sendText(JsonUtil.toJson(baseMessage));
    }

    /**
     * Builds the open message by hand so "url" is always present, as JSON null when unset. "media"
     * and "prop" are added only when url is non-null. On JSONException, null is passed to
     * sendText.
     */
    private void sendOpenMessage() {
        L.i("ShareModule", "openWhiteBoard() called");
        WhiteBoardOpMessage wsOpBoardMsg = new WhiteBoardOpMessage("wb/0", 1, "1280x720");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", wsOpBoardMsg.getType());
            if (wsOpBoardMsg.getUrl() == null) {
                jsonObject.put("url", JSONObject.NULL);
            } else {
                jsonObject.put("url", wsOpBoardMsg.getUrl());
            }
            if (wsOpBoardMsg.getUrl() != null) {
                jsonObject.put("media", wsOpBoardMsg.getMedia());
                jsonObject.put("prop", wsOpBoardMsg.getProp());
            }
            this.connection.sendText(jsonObject.toString());
        } catch (JSONException e2) {
            this.connection.sendText(null);
        }
    }

    private void setOpenPending() {
        this.openPending = true;
    }

    public boolean isAnnotationActive() {
        L.i("ShareModule", "isAnnotationWsActive:" + connection.isActive());
        return connection.isActive();
    }

    /**
     * Runs parsing and connection work on an RxJava IO thread and the EventBus posts on the
     * Android main thread. Failures reach the error consumer, which only logs.
     */
    @SuppressLint("CheckResult")
    public void handleShareMessage(String uid, String handledMessage, String serverWhiteBoardUrl) {
        // Final copies let the anonymous functions capture the parameters. "url" holds the uid
        // passed in.
        final String url = uid;
        final String whiteBoardUrl = serverWhiteBoardUrl;

        io.reactivex.Observable.just(handledMessage).subscribeOn(Schedulers.io()).map(new Function<String, Map<String, String>>() {
                @Override public Map<String, String> apply(@NonNull String s) throws Exception {
                    return JsonUtil.toObject(s, new TypeToken<Map<String, String>>() {
                    }.getType());
                }
            }).filter(new Predicate<Map<String, String>>() {
                @Override
                public boolean test(@NonNull Map<String, String> stringStringMap) throws Exception {
                    // A null or empty map ends the chain without any event.
                    if (stringStringMap != null && !stringStringMap.isEmpty()) {
                        return true;
                    }
                    return false;
                }
            }).flatMap(new Function<Map<String, String>, ObservableSource<ResourceShareStartData>>() {
                @Override public ObservableSource<ResourceShareStartData> apply(@NonNull Map<String, String> stringStringMap) throws Exception {
                    String callIndex = (String) stringStringMap.get("callIndex");
                    String whiteboardData = (String) stringStringMap.get("whiteboardData");
                    String whiteboardReason = (String) stringStringMap.get("whiteboardReason");
                    L.i("WhiteBoard-- [callIndex]: " + callIndex + "[whiteboardData]: " + whiteboardData + "[reason]: " + whiteboardReason);
                    WhiteBoardModule.this.shareData = JsonUtil.toObject(whiteboardData, ResourceShareStartData.class);
                    // Any reason other than "STATE:200" (case-insensitive) disconnects, posts
                    // 15003 and ends in an error that the error consumer only logs. That is why
                    // the main-thread consumer does not also post 15003 for this case.
                    if (!"STATE:200".equalsIgnoreCase(whiteboardReason)) {
                        connection.disconnect();
                        Message m = Message.obtain();
                        m.what = 15003;
                        EventBus.getInstance().post(m);
                        return Observable.error(new Exception());
                    }
                    // openPending must be set before connecting so the ready handling, or the
                    // immediate path in connectWhiteBoard, sends the open message. "stop"
                    // disconnects, and other actions do neither.
                    if ("start".equals(WhiteBoardModule.this.shareData.getAction())) {
                        WhiteBoardModule.this.setOpenPending();
                        WhiteBoardModule.this.connectWhiteBoard(url, WhiteBoardModule.this.shareData, whiteBoardUrl);
                    } else if ("stop".equals(WhiteBoardModule.this.shareData.getAction())) {
                        connection.disconnect();
                    }
                    return Observable.just(WhiteBoardModule.this.shareData);
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResourceShareStartData>() {
                @Override public void accept(ResourceShareStartData resourceShareStartData) {
                    // Only action "start" posts 15002. "stop" and any other action post 15003 and
                    // disconnect again from the main thread.
                    if (resourceShareStartData != null && !TextUtils.isEmpty(resourceShareStartData.getAction()) && "start".equals(resourceShareStartData.getAction())) {
                        Message obtain = Message.obtain();
                        obtain.what = 15002;
                        EventBus.getInstance().post(obtain);
                        return;
                    }
                    Message obtain2 = Message.obtain();
                    obtain2.what = 15003;
                    EventBus.getInstance().post(obtain2);
                    connection.disconnect();
                }
            }, new Consumer<Throwable>() {
                @Override public void accept(Throwable throwable) {
                    L.i("WhiteBoard get Error: " + throwable.getMessage());
                }
            });
    }

    /**
     * Queues the text as what 101 so it is sent from the handler thread. If the handler is null,
     * the text is dropped with a log line.
     */
    public void postWhiteBoardMessage(String msg) {
        Message message1 = Message.obtain();
        message1.what = 101;
        message1.obj = msg;
        ThreadedHandler threadedHandler = handler;
        if (threadedHandler != null) {
            threadedHandler.sendMessage(message1);
            return;
        }
        L.i("ShareModule", "destroy has been called, handler is null");
    }

    public boolean isSameUrl(String url) {
        L.i("ShareModule", "isSameWsUrl, param url:" + url + ", wsUrl:" + wsUrl);
        // TextUtils.equals treats two nulls as equal and a null against a value as different.
        return TextUtils.equals(url, this.wsUrl);
    }

    /**
     * The pending list is cleared under the same lock queueMessage and flushQueuedMessages use.
     * Removing all callbacks and messages (null token) afterwards also drops any delayed 102
     * flush.
     */
    public void release() {
        synchronized (this) {
            ArrayList arrayList = this.pendingMessages;
            if (arrayList != null) {
                arrayList.clear();
            }
        }
        this.connection.close();
        this.handler.removeCallbacksAndMessages(null);
    }

    public void connect(String url) {
        L.i("ShareModule", "connectAnnotationWs: " + url + " ,isAnnotationWsActive: " + isAnnotationActive());
        // Already active on the same URL: instead of reconnecting, onConnected is invoked with a
        // null address.
        if (isAnnotationActive() && isSameUrl(url)) {
            this.connection.onConnected((InetAddress) null);
            return;
        }
        this.wsUrl = url;
        // URI.create throws IllegalArgumentException on malformed input, and it propagates to the
        // caller, unlike connectWhiteBoard's caught URISyntaxException.
        this.connection.connect(URI.create(url));
    }

    public void disconnect() {
        L.i("ShareModule", "disconnectAnnotationWs");
        // Blanking wsUrl makes the next connect with any non-empty URL actually reconnect.
        this.wsUrl = "";
        if (this.connection.isActive()) {
            this.connection.disconnect();
        }
    }

    /**
     * Runs on the ThreadedHandler's thread, so the client calls and EventBus posts made here
     * happen on that thread in message order.
     */
    public class WhiteBoardHandler implements Handler.Callback {

        private void requestAllLines() {
            L.i("ShareModule", "getAllLines() called");
            // Type 3 asks for the board's full line data.
            BaseMessage baseMessage = new BaseMessage(3);
            L.i("whiteboard lin get All line: " + JsonUtil.toJson(baseMessage));
            WhiteBoardModule.this.connection.sendText(JsonUtil.toJson(baseMessage));
        }

        private void flushBoard(Message message) {
            // what 3 passes straight to the client's onDisconnected. The message itself is unused.
            WhiteBoardModule.this.connection.onDisconnected();
        }

        private void sendClose() {
            BaseMessage baseMessage = new BaseMessage(6);
            WhiteBoardModule.this.connection.sendText(JsonUtil.toJson(baseMessage));
        }

        private void reconnect() {
            // what 2 passes straight to the client's onPingTimeout.
            WhiteBoardModule.this.connection.onPingTimeout();
        }

        /**
         * what 5: scheduleConnect first, then open if a start is pending or close otherwise.
         * Clearing the flag afterwards means a later ready event sends close unless a new "start"
         * sets it again.
         */
        private void onBoardReady() {
            WhiteBoardModule.this.connection.scheduleConnect();
            if (WhiteBoardModule.this.openPending) {
                L.i("ShareModule", "open white board");
                sendOpenMessage();
            } else {
                sendClose();
            }
            WhiteBoardModule.this.openPending = false;
        }

        /**
         * Builds the same payload as the outer sendOpenMessage.
         */
        private void sendOpenMessage() {
            L.i("ShareModule", "openWhiteBoard() called");
            WhiteBoardOpMessage wsOpBoardMsg = new WhiteBoardOpMessage("wb/0", 1, "1280x720");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", wsOpBoardMsg.getType());
                if (wsOpBoardMsg.getUrl() == null) {
                    jsonObject.put("url", JSONObject.NULL);
                } else {
                    jsonObject.put("url", wsOpBoardMsg.getUrl());
                }
                if (wsOpBoardMsg.getUrl() != null) {
                    jsonObject.put("media", wsOpBoardMsg.getMedia());
                    jsonObject.put("prop", wsOpBoardMsg.getProp());
                }
                WhiteBoardModule.this.connection.sendText(jsonObject.toString());
            } catch (JSONException e2) {
                WhiteBoardModule.this.connection.sendText(null);
            }
        }

        private void resetConnection() {
            // what 4 passes to the client's reconnect.
            WhiteBoardModule.this.connection.reconnect();
        }

        private void stopConnection() {
            // what 1 passes to the client's sendPing.
            WhiteBoardModule.this.connection.sendPing();
        }

        private void forwardText(Message message) {
            WhiteBoardModule.this.connection.sendText((String) message.obj);
        }

        /**
         * what 6: text arriving from the socket. Unparseable text or a null BaseMessage is dropped
         * without any event.
         */
        private void handleArrival(Message message) {
            L.i("WhiteBoard handle text arrival-->: " + message.obj.toString());
            String str = (String) message.obj;
            try {
                BaseMessage baseMessage = JsonUtil.toObject(str, BaseMessage.class);
                if (baseMessage == null) {
                    return;
                }
                // Type 1 texts go to the batch and are not posted individually as 15001.
                if (1 == baseMessage.getType()) {
                    queueMessage(str);
                    return;
                }
                int type = baseMessage.getType();
                // type 0 checks the op message and then also the page list, type 7 only the page list
                if (type == 0 || type == 7) {
                    if (type == 0 && JsonUtil.toObject(str, WhiteBoardOpMessage.class).getUrl() != null) {
                        requestAllLines();
                    }
                    PageListMessage wbListData = JsonUtil.toObject(str, PageListMessage.class);
                    // Requests lines only when the page list is non-empty and the current index c
                    // lies in [0, size): with 3 pages, c=2 requests and c=3 does not. A type 0
                    // message can therefore request lines twice.
                    if (!(wbListData.getP() == null || wbListData.getP().isEmpty() || wbListData.getC() < 0 || wbListData.getC() >= wbListData.getP().size())) {
                        requestAllLines();
                    }
                }
                // Every parsed message other than type 1 is posted as 15001 with its raw text,
                // whether or not lines were requested.
                Message m = Message.obtain();
                m.what = 15001;
                m.obj = str;
                EventBus.getInstance().post(m);
            } catch (Exception e4) {
                L.i("handle whiteboard data on Exception");
            }
        }

        /**
         * Debounces the batch: each add cancels the pending 102 and schedules a new one 200 ms
         * out, so the flush happens 200 ms after the last type 1 message. Adding the 513th message
         * exceeds 512 and flushes at once, without rescheduling 102.
         */
        private void queueMessage(String text) {
            synchronized (WhiteBoardModule.this) {
                WhiteBoardModule.this.handler.removeMessages(102);
                WhiteBoardModule.this.pendingMessages.add(text);
                if (WhiteBoardModule.this.pendingMessages.size() > 512) {
                    flushQueuedMessages();
                } else {
                    WhiteBoardModule.this.handler.sendEmptyMessageDelayed(102, 200);
                }
            }
        }

        /**
         * Posts the list object itself as 15005 and then replaces the field with a new list, so
         * receivers keep a list this module no longer adds to. A 102 with nothing queued posts an
         * empty list. The lock is reentrant, so the call from queueMessage is fine.
         */
        private void flushQueuedMessages() {
            synchronized (WhiteBoardModule.this) {
                Message m = Message.obtain();
                m.what = 15005;
                m.obj = WhiteBoardModule.this.pendingMessages;
                EventBus.getInstance().post(m);
                WhiteBoardModule.this.pendingMessages = new ArrayList();
            }
        }

        @Override
        public boolean handleMessage(Message message) {
            // Codes 1 to 6 map to client actions and incoming text, 101 is outgoing text and 102
            // is the batch flush. Other codes are ignored.
            switch (message.what) {
                case 4:
                    resetConnection();
                    break;
                case 101:
                    forwardText(message);
                    break;
                case 5:
                    onBoardReady();
                    break;
                case 1:
                    stopConnection();
                    break;
                case 2:
                    reconnect();
                    break;
                case 3:
                    flushBoard(message);
                    break;
                case 6:
                    handleArrival(message);
                    break;
                case 102:
                    flushQueuedMessages();
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage after this callback.
            return false;
        }
    }
}
