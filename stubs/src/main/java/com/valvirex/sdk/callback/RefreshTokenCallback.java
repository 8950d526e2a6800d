// Stand-in for the video-meeting vendor SDK (not served, native media engine): result of a token refresh.
package com.valvirex.sdk.callback;

import com.valvirex.sdk.model.TokenInfo;

public interface RefreshTokenCallback {
    void onRefreshTokenFail(String errorCode, String msg);

    void onRefreshTokenSuccess(TokenInfo tokenInfo);
}
