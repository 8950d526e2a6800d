// Stand-in for EasyPhotos 3.1.x (not served here): the members the app calls.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Context;
import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;

public final class EasyPhotos {
    private EasyPhotos() {
    }

    /** Takes a photo (or a video) with the device's camera app. */
    public static AlbumBuilder createCamera(Activity activity, boolean isReturnUri) {
        return new AlbumBuilder(activity, true, true);
    }

    /** Picks from the device's documents/gallery app; the system UI shows the thumbnails, not the engine. */
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, boolean useWidth, ImageEngine imageEngine) {
        return new AlbumBuilder(activity, false, isShowCamera);
    }

    /** The picker reads the media store when it opens, so there is nothing to load ahead. */
    public static void preLoad(Context context) {
    }
}
