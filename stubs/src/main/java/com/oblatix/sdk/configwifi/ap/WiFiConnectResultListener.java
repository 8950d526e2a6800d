// Stand-in for the Oblatix Wi-Fi configuration SDK (vendor SDK with native code, not served here): the result of joining the device's Wi-Fi.
package com.oblatix.sdk.configwifi.ap;

public interface WiFiConnectResultListener {
    void onSuccess();

    void onFailure(int error);
}
