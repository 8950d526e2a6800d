/*
 * Keeps the top-level fields of a ServerConfig as separate string entries in the private
 * preferences file "ServerConfigSp". The constructor empties the file, so entries exist only for
 * what save writes during this store's life.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvirex.sdk.module.rest.model.ServerConfig;
import com.valvirex.util.JsonUtil;

import java.util.Iterator;

import org.json.JSONObject;

public class ServerConfigStore {
    private final SharedPreferences sp;

    public ServerConfigStore(Context context) {
        sp = context.getSharedPreferences("ServerConfigSp", Context.MODE_PRIVATE);
        // Clearing on construction means values saved by an earlier store instance never survive
        // the creation of a new one.
        clear();
    }

    public void clear() {
        sp.edit().clear().apply();
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // Missing keys read as "".
        return sp.getString(key, "");
    }

    /**
     * Flattens only one level: ServerConfig is turned into JSON, and each top-level field is
     * stored under its own name as toString() text. For example {"a":1,"b":{"c":2}} stores a="1"
     * and b="{\"c\":2}". On an exception the stack trace is printed, and keys written before it
     * stay stored.
     */
    public void save(ServerConfig serverConfig) {
        try {
            JSONObject jsonObject = new JSONObject(JsonUtil.toJson(serverConfig));
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String name = iterator.next();
                putString(name, jsonObject.get(name).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
