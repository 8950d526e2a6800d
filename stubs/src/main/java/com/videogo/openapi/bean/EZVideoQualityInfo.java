// Stand-in for the EZVIZ open SDK (vendor SDK with native code, not served here): one video quality of a camera.
package com.videogo.openapi.bean;

public class EZVideoQualityInfo {
    private int videoLevel;
    private String videoQualityName;

    public int getVideoLevel() {
        return videoLevel;
    }

    public String getVideoQualityName() {
        return videoQualityName;
    }
}
