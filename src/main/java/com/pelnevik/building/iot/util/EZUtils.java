/*
 * Static helpers for video playback that turn times into HH:mm:ss text and pick one camera from a
 * device's camera list by index.
 */
package com.pelnevik.building.iot.util;

import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class EZUtils {

    /**
     * Uses the device's default time zone, so the text is the wall-clock time of the Calendar's
     * instant.
     */
    public static String OSD2Time(Calendar time){
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        return timeFormat.format(time.getTimeInMillis());
    }


    public static EZCameraInfo getCameraInfoFromDevice(EZDeviceInfo deviceInfo, int cameraNo) {
        if (deviceInfo == null) {
            return null;
        }
        // Gives null when the device reports no cameras, has no list, or the list is too short;
        // for example, a one-entry list with cameraNo 1 gives null.
        return deviceInfo.getCameraNum() <= 0 || deviceInfo.getCameraInfoList() == null
                || deviceInfo.getCameraInfoList().size() <= cameraNo ? null : deviceInfo.getCameraInfoList().get(cameraNo);
    }

    public static String getRecordTime(long ms) {
        DateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        // GMT+0 makes the millis read as an elapsed duration rather than a clock time: 3723000 ms
        // prints 01:02:03, and 24 hours or more wraps past 23.
        format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return format.format(new Date(ms));
    }

}
