// Stand-in for the Oblatix Wi-Fi configuration SDK (vendor SDK with native code, not served here): picks the Wi-Fi connector. There is no Wi-Fi radio here, so the connector reports failure when started.
package com.oblatix.sdk.configwifi.ap;

import android.content.Context;

public class WiFiConnectorManager {
    public static WiFiConnectorAbstract getWiFiConnectorByOsVersion(Context context, final String ssid, final String password) {
        return new WiFiConnectorAbstract() {
            private boolean paused;

            @Override
            public void start() {
                paused = false;
                if (listener != null) {
                    listener.onFailure(-1);
                }
            }

            @Override
            public void stop() {
                paused = true;
            }

            @Override
            public boolean isPaused() {
                return paused;
            }

            @Override
            public void resume() {
                start();
            }
        };
    }
}
