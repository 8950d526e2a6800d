/*
 * Shows a live camera preview on a SurfaceView and passes each preview frame as NV21 bytes to a
 * registered callback. setFrontCamera picks the lens and registers the surface callbacks, so it
 * has to be called before the surface is created. Then surfaceCreated opens and configures the
 * camera, surfaceChanged starts the preview and surfaceDestroyed releases it. A single buffer is
 * reused for frames, and setup failures are reported through cameraError instead of being thrown.
 */
package com.pelnevik.building.common.widget;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private Camera mCamera;
    private Camera.Size mPreviewSize;
    private Camera.CameraInfo mCameraInfo;
    private boolean isFrontCamera;

    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Returns the exact size if supported, otherwise the one with the closest aspect ratio.
    public static Camera.Size getCloselyPreSize(int width, int height, List<Camera.Size> supportedPreviewSizes) {
        for (Camera.Size mSize : supportedPreviewSizes) {
            if ((mSize.width == width) && (mSize.height == height)) {
                return mSize;
            }
        }

        Camera.Size visualPreviewSize = null;
        // When no exact match exists, the size with the closest width/height ratio wins. Asking
        // for 1280x720 (1.778) against 640x480 (1.333, off by 0.444) and 1920x1080 (off by 0)
        // returns 1920x1080. Because the test is strict less-than, the earlier of two tied sizes
        // is kept, and an empty list yields null.
        float shouldAspectRatio = (float) width / (float) height;
        float currentAspectRatio;
        float firstAspectRatio = Float.MAX_VALUE;
        float disparityValue;
        for (Camera.Size currentSize : supportedPreviewSizes) {
            currentAspectRatio = (float) currentSize.width / (float) currentSize.height;
            disparityValue = Math.abs(shouldAspectRatio - currentAspectRatio);
            if (disparityValue < firstAspectRatio) {
                firstAspectRatio = disparityValue;
                visualPreviewSize = currentSize;
            }
        }
        return visualPreviewSize;
    }

    private void init() {
        SurfaceHolder mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public void openCamera() {
        // Closing any camera that is already open lets repeated calls reopen cleanly, which is why
        // the null check below then holds.
        stopCamera();
        if (null == mCamera) {
            int mCameraId = isFrontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            try {
                mCamera = Camera.open(mCameraId);
                Camera.Parameters parameters = mCamera.getParameters();

                Camera.CameraInfo mInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(mCameraId, mInfo);
                mCameraInfo = mInfo;

                // The preview is fixed at 640x480 and read back into mPreviewSize, whose
                // dimensions size the frame buffer and are reported with every frame.
                parameters.setPreviewSize(640,480);
                mPreviewSize = parameters.getPreviewSize();
                parameters.setPreviewFormat(ImageFormat.NV21);

                if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                } else if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }

                // For the front lens the sensor orientation is subtracted from 360, so a front
                // sensor at 270 yields 90, while a back sensor at 90 is used unchanged.
                int rotation = mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? (360 - mCameraInfo.orientation) : mCameraInfo.orientation;
                this.mCamera.setDisplayOrientation(rotation);
                this.mCamera.setParameters(parameters);
                this.mCamera.setPreviewDisplay(getHolder());
                this.mCamera.setPreviewCallbackWithBuffer((data, camera) -> {
                    if (null != mICameraCallback) {
                        // The listener gets the raw sensor orientation, not the display rotation
                        // computed above.
                        mICameraCallback.onPreviewFrame(data, mPreviewSize.width, mPreviewSize.height, mCameraInfo.orientation);
                    }
                    // Hand the buffer back so the camera can reuse it for the next frame.
                    mCamera.addCallbackBuffer(data);
                });
                // NV21 uses 12 bits per pixel, so 640 x 480 x 12 / 8 = 460800 bytes, and this one
                // buffer is the only one in circulation.
                int bufferSize = mPreviewSize.width * mPreviewSize.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;
                this.mCamera.addCallbackBuffer(new byte[bufferSize]);
            } catch (Exception e) {
                // Any failure while opening or configuring ends up here and reaches the caller
                // only if a callback is registered.
                if (null != mICameraCallback) {
                    mICameraCallback.cameraError();
                }
            }
        }
    }

    public void setCameraCallback(ICameraCallback camera) {
        mICameraCallback = camera;
    }

    public void setFrontCamera(boolean isCamera) {
        // The flag is read only in openCamera, so a change applies the next time the camera is
        // opened.
        isFrontCamera = isCamera;
        init();
    }

    public void startPreview() {
        if (null != this.mCamera) {
            this.mCamera.startPreview();
        }
    }

    public void stopCamera() {
        if (null != this.mCamera) {
            // Clearing the callback first keeps frames from reaching the listener while the camera
            // is being stopped.
            this.mCamera.setPreviewCallback(null);
            this.mCamera.stopPreview();
            try {
                this.mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.mCamera = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopCamera();
    }

    private ICameraCallback mICameraCallback;

    public interface ICameraCallback {
        void onPreviewFrame(byte[] imageDataArray, int width, int height, int cameraDegree);
        void cameraError();
    }
}
