// Stand-in for the Hikvision cloud SDK (vendor SDK with native code, not served here): video intercom. There is no intercom service here, so every call fails.
package com.hikvision.cloud.sdk.core;

import com.hikvision.cloud.sdk.util.CallBackUtils;
import com.videogo.exception.BaseException;

public class VideoIntercomCallManager {
    private static final String NO_SERVICE = "no video intercom service";

    public static String getVideoIntercomCallStatus(String authorization, String deviceSerial) throws BaseException {
        throw new BaseException(NO_SERVICE, -1);
    }

    public static void getVideoIntercomCallStatus(String authorization, String deviceSerial, OnCommonCallBackV2<String> callback) {
        if (callback != null) {
            callback.onFailed(new BaseException(NO_SERVICE, -1));
        }
    }

    public static void sendVideoIntercomCallSignal(String authorization, TalkCallInfo callInfo, String deviceSerial, OnCommonCallBack callBack) {
        CallBackUtils.onHandleCommonBackFailed(new BaseException(NO_SERVICE, -1), callBack);
    }
}
