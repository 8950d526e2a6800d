// Stand-in for the Hikvision cloud SDK (vendor SDK with native code, not served here): the callback with a result.
package com.hikvision.cloud.sdk.core;

public interface OnCommonCallBackV2<T> {
    void onSuccess(T result);

    void onFailed(Exception e);
}
