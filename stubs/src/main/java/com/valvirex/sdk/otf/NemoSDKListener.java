// Stand-in for the video-meeting vendor SDK (not served, native media engine): the meeting events the SDK reports to a registered listener.
package com.valvirex.sdk.otf;

import java.util.List;

public interface NemoSDKListener {

    enum CallState {
        CONNECTING,
        CONNECTED,
        DISCONNECTED
    }

    enum NemoDualState {
        IDLE
    }

    void onCallStateChange(CallState state, String reason);

    void onVideoDataSourceChange(List<VideoInfo> videoInfos, boolean hasVideoContent);

    void onRosterChange(RosterWrapper rosterWrapper);

    void onSpeakerChanged(List<Speaker> speakers);

    void onConfMgmtStateChanged(String operation, boolean isMuteIsDisabled, String chairmanUri);

    void onRecordStatusNotification(RecordingState state, String startRecordUser, boolean canStop);

    void onNetworkIndicatorLevel(int level);
}
