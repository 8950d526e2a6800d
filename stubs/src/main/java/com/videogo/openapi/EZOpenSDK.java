// Stand-in for the EZVIZ open SDK (vendor SDK with native code, not served here): the SDK facade. No cloud is reached: device info holds no cameras, an online camera's record search finds its recording up to now, and PTZ or quality commands succeed.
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
    private static final String OFFLINE_PROPERTY = "ezviz.offline";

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

    /**
     * An online camera records all the time, so its recording of the asked range runs up to now,
     * listed as a recorder stores it: one file per clock hour, oldest first. An offline camera
     * (named in the system property "ezviz.offline" as "serial:cameraNo", comma-separated, e.g.
     * -Dezviz.offline=E20260001:2) has none.
     */
    public List<EZDeviceRecordFile> searchRecordFileFromDevice(String deviceSerial, int cameraNo, Calendar startTime, Calendar endTime) throws BaseException {
        List<EZDeviceRecordFile> files = new ArrayList<>();
        if (("," + System.getProperty(OFFLINE_PROPERTY, "") + ",").contains("," + deviceSerial + ":" + cameraNo + ",")) {
            return files;
        }
        long end = Math.min(endTime.getTimeInMillis(), Calendar.getInstance().getTimeInMillis());
        Calendar from = (Calendar) startTime.clone();
        while (from.getTimeInMillis() < end) {
            Calendar to = (Calendar) from.clone();
            to.set(Calendar.MINUTE, 0);
            to.set(Calendar.SECOND, 0);
            to.set(Calendar.MILLISECOND, 0);
            to.add(Calendar.HOUR_OF_DAY, 1);
            if (to.getTimeInMillis() > end) {
                to.setTimeInMillis(end);
            }
            EZDeviceRecordFile file = new EZDeviceRecordFile();
            file.setStartTime(from);
            file.setStopTime(to);
            files.add(file);
            from = to;
        }
        return files;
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
