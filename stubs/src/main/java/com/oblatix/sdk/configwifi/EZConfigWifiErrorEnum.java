// Stand-in for the Oblatix Wi-Fi configuration SDK (vendor SDK with native code, not served here): configuration errors.
package com.oblatix.sdk.configwifi;

public enum EZConfigWifiErrorEnum {
    CONFIG_TIMEOUT(15, "config timeout");

    public final int code;
    public final String description;

    EZConfigWifiErrorEnum(int code, String description) {
        this.code = code;
        this.description = description;
    }
}
