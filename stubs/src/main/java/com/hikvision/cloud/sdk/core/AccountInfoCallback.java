// Stand-in for the Hikvision cloud SDK (vendor SDK with native code, not served here): the account look-up callback.
package com.hikvision.cloud.sdk.core;

public interface AccountInfoCallback {
    void onFailed(Exception e);

    void onSuccess(String appKey, String accessToken);
}
