// Stand-in for the Oblatix Wi-Fi configuration SDK (vendor SDK with native code, not served here): the terminal id, a random id kept in SharedPreferences.
package com.oblatix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AppUtil {
    private static AppUtil instance;

    private final SharedPreferences preferences;

    private AppUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("oblatix_app_util", Context.MODE_PRIVATE);
    }

    public static synchronized AppUtil getInstance(Context context) {
        if (instance == null) {
            instance = new AppUtil(context);
        }
        return instance;
    }

    public String getTerminalId() {
        String id = preferences.getString("terminal_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("terminal_id", id).apply();
        }
        return id;
    }
}
