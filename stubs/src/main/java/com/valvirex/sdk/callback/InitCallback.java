// Stand-in for the video-meeting vendor SDK (not served, native media engine): result of the SDK set-up.
package com.valvirex.sdk.callback;

public interface InitCallback {
    void onInitSuccess();

    void onInitFailed(String code, String message);
}
