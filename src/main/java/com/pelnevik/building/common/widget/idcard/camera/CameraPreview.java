/*
 * Registers itself for its surface's callbacks when constructed. When the surface is created, it
 * opens the shared camera through CameraUtils and starts the preview on that surface. When the
 * surface is destroyed, it unregisters and releases the camera. Between those two events the
 * camera field is non-null only if opening succeeded, and every public control checks it before
 * touching the camera.
 */
package com.pelnevik.building.common.widget.idcard.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Shows the back camera's preview while its surface exists.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private Camera camera;
    private boolean flashOn;

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addCallback();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = CameraUtils.openCamera();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            Log.e("CameraPreview", "Unable to open or attach the camera", e);
            // A failed open leaves camera null, so the preview stays blank and the controls below
            // do nothing.
            camera = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The callback is removed as well, so a view whose surface comes back needs addCallback
        // first, or it will not reopen the camera.
        removeCallback();
        CameraUtils.releaseCamera();
        camera = null;
    }

    public void addCallback() {
        getHolder().addCallback(this);
    }

    public void removeCallback() {
        getHolder().removeCallback(this);
    }

    public void startPreview() {
        if (camera != null) camera.startPreview();
    }

    public void stopPreview() {
        if (camera != null) camera.stopPreview();
    }

    public void focus() {
        if (camera == null) return;
        try {
            camera.autoFocus(null);
        } catch (RuntimeException ignored) {
        }
    }

    /** Turns the torch on or off and tells whether it is now on. */
    public boolean switchFlashLight() {
        if (camera == null) return false;
        Camera.Parameters parameters = camera.getParameters();
        // flashOn starts off and is flipped before the mode is set, so it mirrors the last
        // request; it is not read back from the camera.
        flashOn = !flashOn;
        parameters.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        return flashOn;
    }
}
