// Stand-in for the Oblatix Wi-Fi configuration SDK (vendor SDK with native code, not served here): joins a device's Wi-Fi access point.
package com.oblatix.sdk.configwifi.ap;

public abstract class WiFiConnectorAbstract {
    protected WiFiConnectResultListener listener;

    public void setListener(WiFiConnectResultListener listener) {
        this.listener = listener;
    }

    public abstract void start();

    public abstract void stop();

    public abstract boolean isPaused();

    public abstract void resume();
}
