// Stand-in for ZlwAudioRecorder (not served here): the members the app calls.
package com.zlw.main.recorderlib.recorder.listener;

import java.io.File;

public interface RecordResultListener {
    void onResult(File result);
}
