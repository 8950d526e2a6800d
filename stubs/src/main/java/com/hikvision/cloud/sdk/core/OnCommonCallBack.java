// Stand-in for the Hikvision cloud SDK (vendor SDK with native code, not served here): the success/failure callback.
package com.hikvision.cloud.sdk.core;

public interface OnCommonCallBack {
    void onSuccess();

    void onFailed(Exception e);
}
