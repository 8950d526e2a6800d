/*
 * Creates a builder for an AudioPlaybackCaptureConfiguration from a MediaProjection; the builder
 * exists only from API 29, so callers must check the SDK level first.
 */
package unnamed;

import android.annotation.TargetApi;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.projection.MediaProjection;

public class CaptureConfigCompat {

    @TargetApi(29)
    public static AudioPlaybackCaptureConfiguration.Builder newBuilder(MediaProjection projection) {
        return new AudioPlaybackCaptureConfiguration.Builder(projection);
    }
}
