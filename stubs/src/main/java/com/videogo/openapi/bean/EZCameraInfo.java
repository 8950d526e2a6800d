// Stand-in for the EZVIZ open SDK (vendor SDK with native code, not served here): a camera (channel) of a device.
package com.videogo.openapi.bean;

import java.util.ArrayList;

public class EZCameraInfo {
    private int cameraNo;
    private ArrayList<EZVideoQualityInfo> videoQualityInfos = new ArrayList<>();

    public int getCameraNo() {
        return cameraNo;
    }

    public ArrayList<EZVideoQualityInfo> getVideoQualityInfos() {
        return videoQualityInfos;
    }
}
