// Stand-in for ZlwAudioRecorder (not served here): the members the app calls.
package com.zlw.main.recorderlib.recorder.listener;

public interface RecordFftDataListener {
    void onFftData(byte[] data);
}
