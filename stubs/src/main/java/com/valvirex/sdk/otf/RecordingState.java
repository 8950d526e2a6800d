// Stand-in for the video-meeting vendor SDK (not served, native media engine): recording states reported to listeners.
package com.valvirex.sdk.otf;

public enum RecordingState {
    RECORDING_STATE_STARTING,
    RECORDING_STATE_STOPING
}
