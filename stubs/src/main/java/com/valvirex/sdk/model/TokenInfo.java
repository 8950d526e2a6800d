// Stand-in for the video-meeting vendor SDK (not served, native media engine): the login token pair.
package com.valvirex.sdk.model;

public class TokenInfo {
    private final String accessToken;
    private final String refreshToken;

    public TokenInfo(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
