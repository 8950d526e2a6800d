// Stand-in for the Hikvision cloud SDK (vendor SDK with native code, not served here): the SDK's key-value store on SharedPreferences (the encryption setting is kept but values are stored plain).
package com.hikvision.cloud.sdk.util.sp;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class SPHelper {
    private static final SPHelper INSTANCE = new SPHelper();

    private SharedPreferences preferences;
    private boolean encrypt;
    private String encryptKey;

    public static SPHelper getInstance() {
        return INSTANCE;
    }

    public void init(Application application, boolean debug) {
        preferences = application.getSharedPreferences("hik_cloud_sdk", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        if (preferences != null) {
            preferences.edit().putString(key, value).apply();
        }
    }

    public String getString(String key) {
        return preferences == null ? null : preferences.getString(key, null);
    }

    public void clearSharedPreferences() {
        if (preferences != null) {
            preferences.edit().clear().apply();
        }
    }

    public void setEncrypt(boolean isOpen, String key) {
        this.encrypt = isOpen;
        this.encryptKey = key;
    }
}
