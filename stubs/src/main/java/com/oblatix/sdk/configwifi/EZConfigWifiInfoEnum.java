// Stand-in for the Oblatix Wi-Fi configuration SDK (vendor SDK with native code, not served here): configuration progress.
package com.oblatix.sdk.configwifi;

public enum EZConfigWifiInfoEnum {
    CONNECTING_SENT_CONFIGURATION_TO_DEVICE(3, "sent configuration to device");

    public final int code;
    public final String description;

    EZConfigWifiInfoEnum(int code, String description) {
        this.code = code;
        this.description = description;
    }
}
