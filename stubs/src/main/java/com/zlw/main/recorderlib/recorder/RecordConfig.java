// Stand-in for ZlwAudioRecorder (not served here): the members the app calls.
package com.zlw.main.recorderlib.recorder;

public final class RecordConfig {
    private RecordConfig() {
    }

    /** MP3 needs an encoder (LAME) the platform lacks; the stand-in records WAV for it. */
    public enum RecordFormat {
        MP3
    }
}
