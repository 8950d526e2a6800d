// Stand-in for EasyPhotos 3.1.x (not served here): writes the bitmap as a PNG into the directory, then calls back.
package com.huantansheng.easyphotos.utils.bitmap;

import android.app.Activity;
import android.graphics.Bitmap;
import com.huantansheng.easyphotos.utils.media.MediaScannerConnectionUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Runs on the caller's thread; the library saves on a worker thread and calls back on the UI
 * thread.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    public static void saveBitmapToDir(Activity act, String dirPath, String namePrefix, Bitmap bitmap,
                                       boolean notifyMedia, SaveBitmapCallBack callBack) {
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            callBack.onCreateDirFailed();
            return;
        }
        File file = new File(dir, namePrefix + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) throw new IOException("Bitmap not encoded");
        } catch (IOException e) {
            file.delete();
            callBack.onIOFailed(e);
            return;
        }
        if (notifyMedia) MediaScannerConnectionUtils.refresh(act, file);
        callBack.onSuccess(file);
    }
}
