// Stand-in for the EZVIZ open SDK's ezlink part (vendor SDK with native code, not served here): a paired LAN device, stored as JSON.
package com.videogo.ezlink.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class PairDeviceInfo {
    public String deviceSerial;
    public String deviceIP;
    public String deviceRand;
    public boolean isDeviceOnline;
    public int pairResult;

    public void parseFromJSONObj(JSONObject object) {
        deviceSerial = object.optString("deviceSerial", null);
        deviceIP = object.optString("deviceIP", null);
        deviceRand = object.optString("deviceRand", null);
        isDeviceOnline = object.optBoolean("isDeviceOnline");
        pairResult = object.optInt("pairResult");
    }

    public void copyFrom(PairDeviceInfo other) {
        deviceSerial = other.deviceSerial;
        deviceIP = other.deviceIP;
        deviceRand = other.deviceRand;
        isDeviceOnline = other.isDeviceOnline;
        pairResult = other.pairResult;
    }

    public JSONObject toJSONObj() {
        JSONObject object = new JSONObject();
        try {
            object.put("deviceSerial", deviceSerial);
            object.put("deviceIP", deviceIP);
            object.put("deviceRand", deviceRand);
            object.put("isDeviceOnline", isDeviceOnline);
            object.put("pairResult", pairResult);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object;
    }

    @Override
    public String toString() {
        return "PairDeviceInfo{deviceSerial=" + deviceSerial + ", deviceIP=" + deviceIP + ", deviceRand=" + deviceRand
                + ", isDeviceOnline=" + isDeviceOnline + ", pairResult=" + pairResult + "}";
    }
}
