// Stand-in for the Oblatix Wi-Fi configuration SDK (vendor SDK with native code, not served here): the configuration callback; reported errors and progress go to onError and onInfo.
package com.oblatix.sdk.configwifi.common;

import com.oblatix.sdk.configwifi.EZConfigWifiErrorEnum;
import com.oblatix.sdk.configwifi.EZConfigWifiInfoEnum;

public abstract class EZConfigWifiCallback {
    public abstract void onError(int code, String description);

    public void onInfo(int code, String description) {
    }

    public void reportError(EZConfigWifiErrorEnum error) {
        onError(error.code, error.description);
    }

    public void reportInfo(EZConfigWifiInfoEnum info) {
        onInfo(info.code, info.description);
    }
}
