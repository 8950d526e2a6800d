// Stand-in for the video-meeting vendor SDK (not served, native media engine): result of starting a recording.
package com.valvirex.sdk.otf;

public interface RecordCallback {
    void onFailed(String errors);

    void onSuccess();
}
