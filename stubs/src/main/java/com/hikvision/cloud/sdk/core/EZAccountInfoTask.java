// Stand-in for the Hikvision cloud SDK (vendor SDK with native code, not served here): the account look-up. No vendor cloud is reached; a non-empty OAuth token is taken as the access token, on the main thread.
package com.hikvision.cloud.sdk.core;

import android.text.TextUtils;

import com.hikvision.cloud.sdk.http.HttpManager;

public class EZAccountInfoTask implements Runnable {
    private final String oauthToken;
    private final String ezApiUrl;
    private final String ezAuthUrl;
    private final AccountInfoCallback callback;

    public EZAccountInfoTask(String oauthToken, String ezApiUrl, String ezAuthUrl, AccountInfoCallback callback) {
        this.oauthToken = oauthToken;
        this.ezApiUrl = ezApiUrl;
        this.ezAuthUrl = ezAuthUrl;
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpManager.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(oauthToken)) {
                    callback.onFailed(new IllegalArgumentException("OauthToken is empty"));
                } else {
                    callback.onSuccess("", oauthToken);
                }
            }
        });
    }
}
