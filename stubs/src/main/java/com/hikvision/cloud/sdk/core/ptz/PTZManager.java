// Stand-in for the Hikvision cloud SDK (vendor SDK with native code, not served here): PTZ control; every command succeeds.
package com.hikvision.cloud.sdk.core.ptz;

import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.hikvision.cloud.sdk.util.CallBackUtils;

public class PTZManager {
    public static void controlPTZ(String deviceSerial, int channelNo, PTZCommand command, PTZAction action, int speed, OnCommonCallBack back) {
        CallBackUtils.onHandleCommonBackSuccess(back);
    }
}
