// Stand-in for the EZVIZ open SDK's ezlink part (vendor SDK with native code, not served here): a message to or from a device.
package com.videogo.ezlink.bean;

public class OtapMessageInfo {
    public String deviceSerial;
    public String subDeviceSerial;
    public String resourceId;
    public String resourceType;
    public String domain;
    public String identifier;
    public String body;
    public int msgSeq;
    public int verifyFlag;

    @Override
    public String toString() {
        return "OtapMessageInfo{deviceSerial=" + deviceSerial + ", subDeviceSerial=" + subDeviceSerial + ", resourceId=" + resourceId
                + ", resourceType=" + resourceType + ", domain=" + domain + ", identifier=" + identifier + ", body=" + body
                + ", msgSeq=" + msgSeq + ", verifyFlag=" + verifyFlag + "}";
    }
}
