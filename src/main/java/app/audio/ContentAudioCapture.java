/*
 * Records other apps' playback through a MediaProjection as 16-bit mono PCM at 16000 Hz and pushes
 * each buffer to the native data source manager under a source id and up to two session ids.
 * startCapture builds the AudioRecord and starts a thread running recordLoop. stopCapture ends the
 * loop, joins the thread and releases the recorder, and the recordWorking flag pairs the two
 * calls. The source and session setters can be called at any time and take effect on the next
 * buffer. A one-shot silence check reports to the listener about five seconds after it sees a
 * change.
 */
package app.audio;

import android.annotation.TargetApi;
import android.content.Context;
import android.log.L;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.CaptureConfigCompat;

import vulture.module.call.nativemedia.NativeDataSourceManager;

public class ContentAudioCapture {

    private static final String TAG = "ContentAudioCapture";
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    private static final int CONTENT_AUDIO_SAMPLE_RATE = 16000;

    private AudioRecord audioRecord;
    /**
     * Read size in bytes: at 2 bytes per mono sample and 16000 Hz, 1024 bytes is 512 samples,
     * about 32 ms of audio per read.
     */
    private int bufferSize = 1024;
    /**
     * Only multiplies the recorder's internal buffer size (1024 × 2 = 2048 bytes); the capture
     * format itself is mono.
     */
    private int channelCount = 2;
    private Thread recordingThread;
    private final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * startCapture sets this flag and stopCapture clears it, each with compareAndSet, so a second
     * start without a stop, or a stop without a start, only logs and returns.
     */
    private final AtomicBoolean recordWorking = new AtomicBoolean(false);
    private long frameCount = 0;
    private int defaultSessionId = -1;
    private int extraSessionId = -1;
    private boolean extraSourceActive;
    /**
     * Volatile because the recording thread reads it on every pass while setSourceId runs on other
     * threads.
     */
    private volatile String sourceId;

    /**
     * The no-argument constructor binds this Handler to the Looper of the thread that constructs
     * the object, so the silence callback runs there.
     */
    private final Handler handler = new Handler();
    private final AtomicBoolean silent = new AtomicBoolean(false);
    /**
     * True while silence detection is armed; detectSilence clears it after the first change and
     * stopCapture re-arms it.
     */
    private final AtomicBoolean checkSilence = new AtomicBoolean(true);
    private final AtomicBoolean captureEnabled = new AtomicBoolean(true);

    /**
     * Reports the stored silent state, inverted, as hasAudio.
     */
    private final Runnable silenceRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != stateListener) {
                stateListener.onSilentChanged(!silent.get());
            }
        }
    };

    private RecordStateListener2 stateListener;

    public void setRecordStateListener(RecordStateListener2 listener) {
        this.stateListener = listener;
    }

    public ContentAudioCapture(Context mContext) {

    }

    // A frame counts as silent when its first bytes (up to 21) are all zero.
    private boolean isSilentFrame(byte[] buffer) {
        boolean isSilent = false;
        // A null or empty buffer is treated as not silent.
        if (buffer == null || buffer.length <= 0) {
            return false;
        }
        for (int i = 0; i < buffer.length; i++) {
            isSilent = buffer[i] == 0;
            if (!isSilent) {
                break;
            }
            if (i >= 20) {
                break;
            }
        }
        return isSilent;
    }

    /**
     * Runs on the recording thread. It starts the recorder, then reads buffers until running is
     * cleared, feeding the silence check and the native sink, and finally stops the recorder
     * itself. If startRecording throws, the thread exits at once but recordWorking stays set, so
     * stopCapture is still needed to release the recorder.
     */
    private void recordLoop() {
        L.i(TAG, "startContentAudioRecord: Recorder Thread Enter, id: " + recordingThread.getId());
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        try {
            audioRecord.startRecording();
        } catch (Exception e) {
            L.e(TAG, "startContentAudioRecord: startRecording failed, message is " + e.getMessage());
            return;
        }
        L.i(TAG, "startContentAudioRecord: recoder is started");
        byte[] tempBuffer = new byte[bufferSize];
        while (running.get()) {
            int bufferRead = audioRecord.read(tempBuffer, 0, bufferSize);
            // Any error code is retried after a 5 ms pause.
            if (bufferRead < 0) {
                L.i(TAG, "startCapture: Recording Thread read data error, ret=" + bufferRead);
                SystemClock.sleep(5);
                continue;
            }

            if (checkSilence.get()) {
                detectSilence(tempBuffer);
            }

            // Nothing is delivered, and frameCount does not advance, until a non-empty source id
            // is set.
            if (captureEnabled.get() && !TextUtils.isEmpty(sourceId)) {
                if (defaultSessionId != -1) {
                    // The timestamp is System.nanoTime() / 100, so it counts 100-nanosecond units
                    // on the monotonic clock.
                    NativeDataSourceManager.putAudioData2(sourceId, defaultSessionId, tempBuffer, bufferSize,
                            audioRecord.getSampleRate(), System.nanoTime() / 100);
                }

                // The extra session gets the same buffer only while its id is not -1 and
                // setExtraSessionId has marked it active.
                if (extraSessionId != -1 && extraSourceActive) {
                    NativeDataSourceManager.putAudioData2(sourceId, extraSessionId, tempBuffer, bufferSize,
                            audioRecord.getSampleRate(), System.nanoTime() / 100);
                }

                // Logs frames 0, 50, …, 950, then every 200th frame from 1000 on (1000, 1200, …).
                // Every multiple of 200 is also a multiple of 50, so the second branch only
                // matters past 999.
                if (frameCount % 50 == 0 && frameCount < 1000) {
                    L.i(TAG, "putAudioData, frameCount : " + frameCount + ", frame.length : " + bufferRead + ", defaultSourceKey : " + defaultSessionId
                            + ", extraSourceKey : " + extraSessionId);
                } else if (frameCount % 200 == 0) {
                    L.i(TAG, "putAudioData, frameCount : " + frameCount + ", frame.length : " + bufferRead + ", defaultSourceKey : " + defaultSessionId
                            + ", extraSourceKey : " + extraSessionId);
                }
                frameCount++;
            }
        }
        try {
            audioRecord.stop();
        } catch (Exception e) {
            L.e(TAG, "stopCapture: stop recoder failed");
        }

        L.i(TAG, "stop content Capture: Recorder Thread Exit");
    }

    /**
     * On a change it stores the new value, replaces any pending silenceRunnable with one due in
     * 5000 ms and disarms detection. Because silent starts false, the first change it can see is a
     * silent frame.
     */
    private void detectSilence(byte[] data) {
        final boolean nowSilent = isSilentFrame(data);
        if (silent.get() != nowSilent) {
            silent.set(nowSilent);
            if (checkSilence.get()) {
                handler.removeCallbacks(silenceRunnable);
                handler.postDelayed(silenceRunnable, 5000);
                checkSilence.set(false);
            }
        }
    }

    /**
     * Needs API 29 for playback capture and a MediaProjection the user has granted. running and
     * captureEnabled are set before the thread starts, so the loop sees them on its first pass.
     */
    @TargetApi(Build.VERSION_CODES.Q)
    public void startCapture(MediaProjection mediaProjection) {
        if (!recordWorking.compareAndSet(false, true)) {
            L.e(TAG, "startContentAudioRecord: mRecordWorking value is not expected");
            return;
        }
        // Only playback tagged with media, unknown or game usage is matched.
        AudioPlaybackCaptureConfiguration config = CaptureConfigCompat.newBuilder(mediaProjection)
                .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
                .addMatchingUsage(AudioAttributes.USAGE_GAME)
                .build();

        AudioFormat format = new AudioFormat.Builder().setEncoding(AUDIO_FORMAT)
                .setSampleRate(CONTENT_AUDIO_SAMPLE_RATE)
                .setChannelMask(AudioFormat.CHANNEL_IN_MONO)
                .build();

        audioRecord = new AudioRecord.Builder()
                .setAudioFormat(format)
                .setBufferSizeInBytes(bufferSize * channelCount)
                .setAudioPlaybackCaptureConfig(config)
                .build();

        if (audioRecord == null) {
            L.i(TAG, "AudioCapture getAudioRecord failed");
            recordWorking.set(false);
            return;
        }

        L.i(TAG, "startContentAudioRecord: sourceId: " + sourceId + ", state: " + audioRecord.getState() + ", sampleRate: " + audioRecord.getSampleRate() + ", audioSource: " + audioRecord.getAudioSource());

        frameCount = 0;
        running.set(true);
        captureEnabled.set(true);
        recordingThread = new Thread(this::recordLoop, "content Audio Recorder");
        recordingThread.start();
    }

    /**
     * -1 means no extra session; any other id makes the extra source active.
     */
    public void setExtraSessionId(int extraSessionId) {
        L.i(TAG, "setExtraSourceKey: source key from " + this.extraSessionId + " to " + extraSessionId);
        this.extraSessionId = extraSessionId;
        this.extraSourceActive = extraSessionId != -1;
    }

    /**
     * Clearing running ends the loop, and join waits for the loop to stop the recorder; only after
     * that is the recorder released, so release never overlaps a read. If the join is interrupted,
     * the thread reference is still dropped and release goes ahead.
     */
    public void stopCapture() {
        L.i(TAG, "stopContentAudioRecord enter");
        if (!recordWorking.compareAndSet(true, false)) {
            L.e(TAG, "stopContentAudioRecord: mRecordWorking value is not expected");
            return;
        }
        frameCount = 0;
        running.set(false);
        captureEnabled.set(false);
        if (recordingThread != null) {
            try {
                recordingThread.join();
            } catch (InterruptedException e) {
                L.e(TAG, "stop content Capture: recordingThread join failed, message is " + e.getMessage());
            } finally {
                recordingThread = null;
            }
        }

        if (audioRecord != null) {
            try {
                audioRecord.stop();
                audioRecord.release();
            } catch (Exception e) {
                L.e(TAG, "stopContentAudioRecord: release recoder failed, message is " + e.getMessage());
            } finally {
                audioRecord = null;
            }
        }

        // Re-arms silence detection for the next start and drops any pending report, so the
        // listener hears nothing after a stop.
        silent.set(false);
        checkSilence.set(true);
        handler.removeCallbacks(silenceRunnable);

        L.i(TAG, "stopCapture exit");
    }

    public void setSourceId(String sourceId) {
        L.i(TAG, "setSourceId: source id from " + this.sourceId + " to " + sourceId);
        this.sourceId = sourceId;
    }

    public void setDefaultSessionId(int defaultSessionId) {
        L.i(TAG, "setDefaultSessionId: source key from " + this.defaultSessionId + " to " + defaultSessionId);
        this.defaultSessionId = defaultSessionId;
    }

    /**
     * Receives the one-shot silence report; hasAudio is false when the detected state was silent.
     */
    public interface RecordStateListener2 {
        void onSilentChanged(boolean hasAudio);
    }
}
