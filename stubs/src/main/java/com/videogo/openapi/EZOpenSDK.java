// Stand-in for the EZVIZ open SDK (vendor SDK with native code, not served here): the SDK facade. No cloud is reached: device info holds no cameras, record searches find nothing and PTZ or quality commands succeed.
package com.videogo.openapi;

import android.app.Application;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EZOpenSDK {
    public static String API_URL;
    public static String WEB_URL;

    private static final EZOpenSDK INSTANCE = new EZOpenSDK();
    private static boolean showLog;

    private Application application;
    private String appKey;
    private String accessToken;

    public static EZOpenSDK getInstance() {
        return INSTANCE;
    }

    public static boolean initLib(Application application, String appKey) {
        INSTANCE.application = application;
        INSTANCE.appKey = appKey;
        return true;
    }

    public static void showSDKLog(boolean show) {
        showLog = show;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public EZDeviceInfo getDeviceInfo(String deviceSerial) throws BaseException {
        return new EZDeviceInfo(deviceSerial);
    }

    public List<EZDeviceRecordFile> searchRecordFileFromDevice(String deviceSerial, int cameraNo, Calendar startTime, Calendar endTime) throws BaseException {
        return new ArrayList<>();
    }

    public boolean controlPTZ(String deviceSerial, int cameraNo, EZConstants.EZPTZCommand command, EZConstants.EZPTZAction action, int speed) throws BaseException {
        return true;
    }

    public boolean setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) throws BaseException {
        return true;
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(deviceSerial, cameraNo);
    }
}
