// Stand-in for the video-meeting vendor SDK (not served, native media engine): result of entering a meeting.
package com.valvirex.sdk.callback;

public interface MakeCallCallback {
    void onCallSuccess();

    void onCallFailed(String code, String message);
}
