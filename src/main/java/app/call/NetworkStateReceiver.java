/*
 * Listens for Wi-Fi state and connectivity broadcasts, reads the active network from
 * ConnectivityManager, and posts a message with what 1000 to EventBus only when the state built
 * from it differs from the last one forwarded. The constructor registers the receiver, stores the
 * context and then refreshes once, so subscribers get an initial state without waiting for a
 * broadcast. Every refresh, whether from onReceive or from a direct call, goes through
 * dispatchNetworkInfo. That method moves the comparison onto RxJava's single scheduler, so
 * concurrent refreshes are compared and recorded one at a time. unregister relies on the stored
 * context and the registered flag.
 */
package app.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.log.L;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Message;

import app.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

/**
 * 网络状态接收广播，监听 WIFI_STATE_CHANGED 与 CONNECTIVITY_CHANGE；
 * 刷新网络状态: refreshNetworkState();
 * 与上一次相同的网络状态不再重复发送.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    private static final String TAG = "NetworkManager";
    /**
     * Last state forwarded, read and written only inside the filter on the single scheduler. It is
     * null until the first dispatch, so the first state always goes out.
     */
    private android.util.a_2 lastState;
    /**
     * Set by register and cleared by unregister, so a second unregister call does nothing.
     */
    private boolean registered;
    private Context context;

    /**
     * register uses the parameter, so it can run before the field is set, but the context must be
     * stored before the refresh, because refreshNetworkState returns early while context is null.
     */
    public NetworkStateReceiver(Context context) {
        register(context);
        this.context = context;
        refreshNetworkState();
    }

    private void dispatchNetworkInfo(NetworkInfo info) {
        // Observable.just evaluates b_2.a on the calling thread, so exceptions from it surface in
        // refreshNetworkState's catch. Only the filter and the send run on the single scheduler.
        Observable.just(android.util.b_2.a(info))
                .observeOn(Schedulers.single())
                .filter(new Predicate<android.util.a_2>() {
                    @Override
                    public boolean test(@NonNull android.util.a_2 state) throws Exception {
                        // Example: two CONNECTIVITY_ACTION broadcasts for the same network produce
                        // equal states, so the second is dropped and lastState keeps the first.
                        boolean ret = lastState != null && lastState.equals(state);
                        if (!ret) {
                            lastState = state;
                        }
                        return !ret;
                    }
                })
                .subscribe(new Consumer<android.util.a_2>() {
                    @Override
                    public void accept(android.util.a_2 state) throws Exception {
                        sendNetworkState(state);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors from the filter or from sendNetworkState are only logged, and the
                        // state is not retried.
                        L.i(TAG, "error: " + throwable.getMessage());
                    }
                });
    }

    /**
     * 刷新网络状态
     */
    public void refreshNetworkState() {
        // Happens only when the constructor was given a null context, in which case register would
        // already have failed on it.
        if (context == null) {
            L.e(TAG, "Context is null.");
            return;
        }
        // Covers getSystemService, getActiveNetworkInfo and building the state. The asynchronous
        // part of the chain reports its errors to the subscriber instead.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            dispatchNetworkInfo(info);
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, "handleNetworkState exception, " + e.getMessage());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        L.i(TAG, "onReceive called, context=" + context + ", intent=" + intent);
        // The registered filter already limits the actions, but any other intent delivered here is
        // ignored.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())
                && !WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            return;
        }
        refreshNetworkState();
    }

    /**
     * Each call registers this receiver again for both actions on the given context. Only the
     * context passed to the constructor is kept for unregister.
     */
    public void register(Context context) {
        registered = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registration happens before the constructor's first refresh, so broadcasts arriving
        // right after construction are not missed.
        context.registerReceiver(this, filter);
    }

    /**
     * Runs on the single scheduler thread, so EventBus receives the post from that thread, with
     * the state as the message object.
     */
    public void sendNetworkState(android.util.a_2 state) {
        L.i(TAG, "sendNetworkState called, state=" + state);
        Message message = Message.obtain();
        message.what = 1000;
        message.obj = state;
        EventBus.getInstance().post(message);
    }

    public void unregister() {
        if (registered) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, and the flag prevents that on repeated calls.
            context.unregisterReceiver(this);
            registered = false;
        }
    }
}
