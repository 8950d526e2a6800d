/*
 * Keeps CPU frequency, core count and name in an app-private shared preferences file, so the
 * values outlive the process. Every instance opens the same file and keys, so all instances see
 * the same values.
 */
package app.hardware;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences use
 */
public class CpuInfoStore {

    private String frequencyKey = "cpu_frequency";
    private String coreCountKey = "cpu_core_count";
    private String nameKey = "cpu_name";

    private SharedPreferences prefs;

    public CpuInfoStore(Context context) {
        prefs = context.getSharedPreferences("VulturePreferences", Context.MODE_PRIVATE);
    }

    public int getCoreCount() {
        // Unset values read as 0, and an unset name reads as an empty string.
        return prefs.getInt(coreCountKey, 0);
    }

    public void setCoreCount(int newCoreCount) {
        // apply writes to disk in the background, but the new value can be read from prefs at
        // once.
        prefs.edit().putInt(coreCountKey, newCoreCount).apply();
    }

    public int getFrequency() {
        return prefs.getInt(frequencyKey, 0);
    }

    public void setFrequency(int newFrequency) {
        prefs.edit().putInt(frequencyKey, newFrequency).apply();
    }

    public String getName() {
        return prefs.getString(nameKey, "");

    }

    public void setName(String name) {
        prefs.edit().putString(nameKey, name).apply();
    }
}
