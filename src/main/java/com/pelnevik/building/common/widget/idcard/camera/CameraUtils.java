/*
 * Holds a single static Camera, so opening twice returns the same instance. Camera.open with no
 * argument opens the first back-facing camera. releaseCamera frees that camera and clears the
 * field, so the next openCamera opens it again.
 */
package com.pelnevik.building.common.widget.idcard.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

/**
 * Keeps the one back camera that the ID-card preview opens.
 */
public class CameraUtils {
    private static Camera camera;

    public static Camera openCamera() {
        if (camera == null) {
            camera = Camera.open();
        }
        return camera;
    }

    public static Camera getCamera() {
        return camera;
    }

    public static void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public static boolean hasFlash(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }
}
