// Stand-in for the EZVIZ open SDK's ezlink part (vendor SDK with native code, not served here): a device's feature configuration.
package com.videogo.ezlink.bean;

public class FeatureConfigInfo {
    public String deviceSerial;

    @Override
    public String toString() {
        return "FeatureConfigInfo{deviceSerial=" + deviceSerial + "}";
    }
}
