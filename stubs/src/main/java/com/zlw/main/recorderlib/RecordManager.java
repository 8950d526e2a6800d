// Stand-in for ZlwAudioRecorder (not served here): the members the app calls; the recording is done by RecordHelper.
package com.zlw.main.recorderlib;

import android.app.Application;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordFftDataListener;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordManager {
    private static final RecordManager INSTANCE = new RecordManager();
    private final RecordHelper helper = new RecordHelper();
    private Application application;
    private String recordDir;

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    /**
     * The showLog flag is ignored in this stub, unlike the library, where it turns the library's
     * own logging on or off.
     */
    public void init(Application application, boolean showLog) {
        this.application = application;
    }

    /** Recordings are written as WAV (see RecordConfig.RecordFormat). */
    public void changeFormat(RecordConfig.RecordFormat format) {
    }

    public void changeRecordDir(String recordDir) {
        this.recordDir = recordDir;
    }

    public void start() {
        File dir = recordDir != null ? new File(recordDir) : new File(application.getFilesDir(), "record");
        dir.mkdirs();
        String name = "record_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".wav";
        helper.start(new File(dir, name));
    }

    public void stop() {
        helper.stop();
    }

    public RecordHelper.RecordState getState() {
        return helper.getState();
    }

    public void setRecordStateListener(RecordStateListener listener) {
        helper.stateListener = listener;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        helper.resultListener = listener;
    }

    public void setRecordSoundSizeListener(RecordSoundSizeListener listener) {
        helper.soundSizeListener = listener;
    }

    public void setRecordFftDataListener(RecordFftDataListener listener) {
        helper.fftDataListener = listener;
    }
}
