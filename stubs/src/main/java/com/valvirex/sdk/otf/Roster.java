// Stand-in for the video-meeting vendor SDK (not served, native media engine): one participant of the meeting roster.
package com.valvirex.sdk.otf;

public class Roster {
    private final String deviceId;
    private final String deviceName;

    public Roster(String deviceId, String deviceName) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
