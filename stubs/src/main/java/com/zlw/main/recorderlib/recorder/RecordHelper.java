// Stand-in for ZlwAudioRecorder (not served here): records 16 kHz mono PCM with AudioRecord into a WAV file,
// reporting state, sound level (dB) and an FFT spectrum on the main thread.
package com.zlw.main.recorderlib.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import com.zlw.main.recorderlib.recorder.listener.RecordFftDataListener;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RecordHelper {
    public enum RecordState {
        IDLE, RECORDING, STOP, FINISH
    }

    private static final int SAMPLE_RATE = 16000;
    private static final int FFT_SIZE = 1024;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile RecordState state = RecordState.IDLE;
    public volatile RecordStateListener stateListener;
    public volatile RecordResultListener resultListener;
    public volatile RecordSoundSizeListener soundSizeListener;
    public volatile RecordFftDataListener fftDataListener;

    public RecordState getState() {
        return state;
    }

    /**
     * This stub always writes 16 kHz mono 16-bit WAV to the given file and takes no RecordConfig,
     * unlike the library, whose helper is started with a config that picks the format and audio
     * settings.
     */
    public void start(File file) {
        if (state != RecordState.IDLE) return;
        AudioRecord record;
        try {
            int min = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(min, FFT_SIZE * 8));
        } catch (RuntimeException e) {
            error("AudioRecord unavailable: " + e.getMessage());
            return;
        }
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            error("AudioRecord not initialized (RECORD_AUDIO granted?)");
            return;
        }
        setState(RecordState.RECORDING);
        new Thread(() -> record(record, file), "RecordHelper").start();
    }

    public void stop() {
        if (state == RecordState.RECORDING) setState(RecordState.STOP);
    }

    private void record(AudioRecord record, File file) {
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(0);
            out.write(new byte[44]);
            record.startRecording();
            short[] samples = new short[FFT_SIZE];
            byte[] bytes = new byte[FFT_SIZE * 2];
            long dataSize = 0;
            while (state == RecordState.RECORDING) {
                int n = record.read(samples, 0, samples.length);
                if (n < 0) throw new IOException("AudioRecord read error " + n);
                if (n == 0) {
                    SystemClock.sleep(10);
                    continue;
                }
                for (int i = 0; i < n; i++) {
                    bytes[2 * i] = (byte) samples[i];
                    bytes[2 * i + 1] = (byte) (samples[i] >> 8);
                }
                out.write(bytes, 0, n * 2);
                dataSize += n * 2L;
                int soundSize = soundSize(samples, n);
                byte[] fft = fft(samples, n);
                main.post(() -> {
                    RecordSoundSizeListener s = soundSizeListener;
                    if (s != null) s.onSoundSize(soundSize);
                    RecordFftDataListener f = fftDataListener;
                    if (f != null) f.onFftData(fft);
                });
            }
            record.stop();
            out.seek(0);
            out.write(wavHeader(dataSize));
        } catch (IOException | RuntimeException e) {
            file.delete();
            error(String.valueOf(e.getMessage()));
            return;
        } finally {
            record.release();
        }
        setState(RecordState.FINISH);
        main.post(() -> {
            RecordResultListener r = resultListener;
            if (r != null) r.onResult(file);
        });
        setState(RecordState.IDLE);
    }

    private void setState(RecordState s) {
        state = s;
        main.post(() -> {
            RecordStateListener l = stateListener;
            if (l != null) l.onStateChange(s);
        });
    }

    private void error(String message) {
        state = RecordState.IDLE;
        main.post(() -> {
            RecordStateListener l = stateListener;
            if (l != null) l.onError(message);
        });
    }

    /** Level of the block in dB over one 16-bit step (0 for silence, about 90 at full scale). */
    private static int soundSize(short[] samples, int n) {
        double sum = 0;
        for (int i = 0; i < n; i++) sum += (double) samples[i] * samples[i];
        double rms = Math.sqrt(sum / n);
        return rms > 1 ? (int) (20 * Math.log10(rms)) : 0;
    }

    /** Magnitude spectrum of the block (zero-padded to FFT_SIZE), FFT_SIZE / 2 bins scaled to 0..127 on a dB scale. */
    private static byte[] fft(short[] samples, int n) {
        double[] re = new double[FFT_SIZE];
        double[] im = new double[FFT_SIZE];
        for (int i = 0; i < n; i++) re[i] = samples[i];
        for (int i = 1, j = 0; i < FFT_SIZE; i++) {
            int bit = FFT_SIZE >> 1;
            for (; (j & bit) != 0; bit >>= 1) j ^= bit;
            j ^= bit;
            if (i < j) {
                double t = re[i]; re[i] = re[j]; re[j] = t;
            }
        }
        for (int len = 2; len <= FFT_SIZE; len <<= 1) {
            double angle = -2 * Math.PI / len;
            for (int i = 0; i < FFT_SIZE; i += len) {
                for (int k = 0; k < len / 2; k++) {
                    double wr = Math.cos(angle * k), wi = Math.sin(angle * k);
                    int a = i + k, b = a + len / 2;
                    double xr = re[b] * wr - im[b] * wi, xi = re[b] * wi + im[b] * wr;
                    re[b] = re[a] - xr; im[b] = im[a] - xi;
                    re[a] += xr; im[a] += xi;
                }
            }
        }
        byte[] out = new byte[FFT_SIZE / 2];
        for (int i = 0; i < out.length; i++) {
            double amplitude = Math.hypot(re[i], im[i]) / (FFT_SIZE / 2.0);
            out[i] = (byte) Math.min(127, (int) (20 * Math.log10(amplitude + 1) * 127 / 90));
        }
        return out;
    }

    private static byte[] wavHeader(long dataSize) {
        int byteRate = SAMPLE_RATE * 2;
        byte[] h = new byte[44];
        System.arraycopy("RIFF".getBytes(), 0, h, 0, 4);
        putInt(h, 4, (int) (dataSize + 36));
        System.arraycopy("WAVEfmt ".getBytes(), 0, h, 8, 8);
        putInt(h, 16, 16);
        h[20] = 1;
        h[22] = 1;
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, byteRate);
        h[32] = 2;
        h[34] = 16;
        System.arraycopy("data".getBytes(), 0, h, 36, 4);
        putInt(h, 40, (int) dataSize);
        return h;
    }

    private static void putInt(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++) b[at + i] = (byte) (v >> (8 * i));
    }
}
