// Stand-in for ZlwAudioRecorder (not served here): the members the app calls.
package com.zlw.main.recorderlib.recorder.mp3;

import android.media.MediaMetadataRetriever;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class Mp3Utils {
    private Mp3Utils() {
    }

    /** Duration in milliseconds: from the header for WAV, else from the media metadata; 0 when unknown. */
    public static long getDuration(String path) {
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            byte[] h = new byte[44];
            if (f.read(h) == 44 && new String(h, 0, 4).equals("RIFF") && new String(h, 8, 4).equals("WAVE")) {
                long byteRate = (h[28] & 0xFF) | (h[29] & 0xFF) << 8 | (h[30] & 0xFF) << 16 | (long) (h[31] & 0xFF) << 24;
                return byteRate > 0 ? (f.length() - 44) * 1000 / byteRate : 0;
            }
        } catch (IOException e) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Long.parseLong(ms);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }
}
