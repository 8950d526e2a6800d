// Stand-in for the Hikvision cloud SDK (vendor SDK with native code, not served here): null-safe callback helpers.
package com.hikvision.cloud.sdk.util;

import com.hikvision.cloud.sdk.core.OnCommonCallBack;

public class CallBackUtils {
    public static void onHandleCommonBackSuccess(OnCommonCallBack callBack) {
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    public static void onHandleCommonBackFailed(Exception e, OnCommonCallBack callBack) {
        if (callBack != null) {
            callBack.onFailed(e);
        }
    }
}
