// Stand-in for the video-meeting vendor SDK (not served, native media engine): result of an account login.
package com.valvirex.sdk.callback;

import com.valvirex.sdk.otf.LoginResponseData;

public interface LoginCallback {
    void onLoginSuccess(LoginResponseData data);

    void onLoginFailed(String code, String message);
}
