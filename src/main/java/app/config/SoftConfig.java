/*
 * Concrete config that keeps AbstractConfig's preference storage and reports the codec mode
 * "SOFT".
 */
package app.config;

import android.content.Context;

public class SoftConfig extends AbstractConfig {
    public SoftConfig(Context context, String deviceId) {
        super(context, deviceId);
        init();
    }

    private void init() {
    }

    @Override public String getCodecMode() {
        return "SOFT";
    }
}
