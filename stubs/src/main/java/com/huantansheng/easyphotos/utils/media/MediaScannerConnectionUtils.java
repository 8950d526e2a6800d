// Stand-in for EasyPhotos 3.1.x (not served here): asks the media scanner to index the files.
package com.huantansheng.easyphotos.utils.media;

import android.content.Context;
import android.media.MediaScannerConnection;
import java.io.File;

public final class MediaScannerConnectionUtils {
    private MediaScannerConnectionUtils() {
    }

    public static void refresh(Context context, File... files) {
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) paths[i] = files[i].getAbsolutePath();
        MediaScannerConnection.scanFile(context, paths, null, null);
    }
}
