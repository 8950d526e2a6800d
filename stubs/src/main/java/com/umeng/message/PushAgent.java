// Stand-in for Umeng (push is a remote service; the served push 6.0.1 lacks these members): registers with a local device token.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.api.UPushRegisterCallback;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public class PushAgent {
    private static final String PREFS = "umeng_push";
    private static final String KEY_TOKEN = "device_token";
    /** One agent per application (weakly held), so a stale context never replaces the running app's agent. */
    private static final Map<Context, PushAgent> instances = new WeakHashMap<>();

    private final WeakReference<Context> context;
    private String resourcePackageName;
    private int muteDurationSeconds;
    private int displayNotificationNumber;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        this.context = new WeakReference<>(context.getApplicationContext());
    }

    public static synchronized PushAgent getInstance(Context context) {
        PushAgent agent = instances.get(context.getApplicationContext());
        if (agent == null) {
            agent = new PushAgent(context);
            instances.put(context.getApplicationContext(), agent);
        }
        return agent;
    }

    /**
     * Empty in this stub; in Umeng it sets the app key and message secret that registration uses.
     */
    public static void setup(Context context, String appKey, String messageSecret) {
    }

    private SharedPreferences prefs() {
        return context.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Registers with a device token made here once and kept in SharedPreferences. */
    public void register(UPushRegisterCallback callback) {
        // Umeng fetches the token from its servers and may fail; here onSuccess runs at once on
        // the caller's thread with a random token kept across launches, and onFailure never runs.
        String token = prefs().getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs().edit().putString(KEY_TOKEN, token).commit();
        }
        callback.onSuccess(token);
    }

    /** The token once registered, else null. */
    public String getRegistrationId() {
        return prefs().getString(KEY_TOKEN, null);
    }

    public void onAppStart() {
    }

    public String getResourcePackageName() {
        return resourcePackageName;
    }

    public void setResourcePackageName(String resourcePackageName) {
        this.resourcePackageName = resourcePackageName;
    }

    public int getMuteDurationSeconds() {
        return muteDurationSeconds;
    }

    public void setMuteDurationSeconds(int muteDurationSeconds) {
        this.muteDurationSeconds = muteDurationSeconds;
    }

    public int getDisplayNotificationNumber() {
        return displayNotificationNumber;
    }

    public void setDisplayNotificationNumber(int displayNotificationNumber) {
        this.displayNotificationNumber = displayNotificationNumber;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setMessageHandler(UmengMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler notificationClickHandler) {
        this.notificationClickHandler = notificationClickHandler;
    }
}
