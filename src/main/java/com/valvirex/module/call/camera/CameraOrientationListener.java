/*
 * Watches device orientation events. When the system auto-rotate setting is on and the display
 * rotation has changed, it computes two rotation angles for the current camera and passes them to
 * CameraHelper. The other methods forward camera close, resume, mute, switch, mirroring and stream
 * requests to the same helper. lastRotation is the only state kept between events.
 * resumeOrientation, pauseOrientation and closeCamera switch listening with enable and disable.
 * release must be the last call, since the orientation paths read the context it clears.
 */
package com.valvirex.module.call.camera;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.log.L;
import android.provider.Settings;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

import com.valvirex.sdk.otf.NemoSDK;

import app.config.ConfigStore;

/**
 * Detects display rotation changes and passes the resulting camera
 * orientation to the camera helper.
 */
public class CameraOrientationListener extends OrientationEventListener {


    private Context context;
    private CameraHelper cameraHelper;
    /**
     * Starts at -1, which no rotation in degrees matches, so the first check always reports a
     * change and sends.
     */
    private int lastRotation = -1;

    public CameraOrientationListener(Context ctx, ConfigStore configStore) {
        super(ctx);
        cameraHelper = new CameraHelper(ctx);
        cameraHelper.setCameraId(NemoSDK.defaultCameraId());
        this.context = ctx;
        // Configures the shared CameraSettings singleton, including the video-dump flag from the
        // config store.
        CameraSettings.getInstance().setContext(context);
        CameraSettings.getInstance().setVideoDumpEnabled(configStore.isVideoDumpEnabled());
    }

    private boolean rotationChanged() {
      int rotation = getDisplayRotation(context);

      if(rotation != lastRotation) {
          lastRotation = rotation;
          return true;
      } else {
          return false;
      }

    }
    /**
     * close camera
     */
    public void closeCamera() {
        L.i("CameraHelper", "close called");
        cameraHelper.closeCamera();
        cameraHelper.destroyCamera();
        // Unlike destroyCamera, this also stops orientation events, so no further rotations are
        // sent.
        disable();

    }

    public void destroyCamera() {
        L.i("CameraHelper", "destroy called");
        cameraHelper.destroyCamera();
        cameraHelper.closeCamera();
    }

    /**
     * get camera id
     */
    public int getCameraId() {
        return cameraHelper.getCameraId();
    }

    /**
     * is camera opened
     */
    public boolean isCameraOpened() {
        return cameraHelper.isCameraOpened();
    }

    public void muteCamera() {
        L.i("CameraHelper", "mute camera called");
        cameraHelper.muteCamera();
    }

    public void release() {
        closeCamera();
        context = null;
    }

    public void pauseOrientation(){
        cameraHelper.closeCamera();
        disable();
    }

    public void resumeOrientation(){
        cameraHelper.resumeCamera();
        enable();
        // Sends at once so the helper gets the current angles after events were disabled;
        // lastRotation is not updated here.
        sendOrientation();
    }

    public void sendOrientation(){
        // The first angle is the mirror-compensated rotation and the second the unmirrored one;
        // both come from the same camera and display rotation.
        int displayDegree = computeCameraRotation(context, cameraHelper.getCameraId());
        int videoDegree = computeFrontRotation(this.context);
        L.i(String.format("CameraOrientationListener send orientation event, displayDegree:%d, videoDegree:%d",displayDegree, videoDegree));
        cameraHelper.sendOrientation(displayDegree, videoDegree);
    }

    public void unmuteCamera() {
        L.i("CameraHelper", "unmute camera called");
        cameraHelper.unmuteCamera();
    }

    @Override
    public void onOrientationChanged(int i) {
        if (i == ORIENTATION_UNKNOWN)
            return;

        // Reads the auto-rotate setting on every event and defaults to 0 when it is absent, so
        // with auto-rotate off nothing is sent. The sensor angle i is used only for the unknown
        // check.
        int rotationLockEnable = Settings.System.getInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0);
        if(rotationLockEnable != 1){
            return;
        }

        if(rotationChanged()) {
            sendOrientation();
        }

    }

    /**
     * switch to the specified camera id
     * 
     */
    public void switchCamera(int cameraId) {
        L.i("CameraHelper", "switchCamera called");
        cameraHelper.switchCamera(cameraId);
    }

    public void requestVideoStream(String sourceId, int w, int h, float expectedFR) {
        // intValue truncates, so 29.97 becomes 29.
        int frameRate = Float.valueOf(expectedFR).intValue();

        L.i("CameraHelper", "requestVideoStream called, localSourceId=" + sourceId + ",localWidth=" + w
                + ",localHeight=" + h + ",localFrameRate=" + frameRate);
        cameraHelper.requestVideoStream(sourceId, w, h, frameRate);
    }

    protected int getDisplayRotation(Context ctx) {
        WindowManager flipManager = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE));
        Display display = flipManager.getDefaultDisplay();

        int rotation = display.getRotation();
        int degrees = 0;
        // Any value outside the four Surface constants leaves degrees at 0.
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        return degrees;
    }

    public void setMirrored(boolean isMirror) {
        cameraHelper.setMirrored(isMirror);
    }

    public void setRotation(int rotation) {
        L.i("CameraHelper", "setRotation: " + rotation);
        if (cameraHelper != null) {
            cameraHelper.setRotation(rotation);
        }
    }

    protected int computeCameraRotation(Context ctx, int cameraId) {
        // compute camera rotation
        int rotation = 0;
        CameraInfo info = new CameraInfo();
        // If getCameraInfo throws, info keeps its zero defaults, which the code below treats as a
        // back camera with orientation 0.
        try {
            Camera.getCameraInfo(cameraId, info);
        } catch (RuntimeException e) {
            e.printStackTrace();
            L.e("Get camera info error.", e);
        }
        int degrees = getDisplayRotation(ctx);

        if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
            // Example: a front camera with orientation 270 on a display at 90 gives (270 + 90) %
            // 360 = 0, then (360 − 0) % 360 = 0. At display 0 it gives 270, then 90.
            rotation = (info.orientation + degrees) % 360;
            rotation = (360 - rotation) % 360; // compensate the mirror
        } else { // back-facing
            // Example: a back camera with orientation 90 gives 0 at display 90 and (90 − 270 +
            // 360) % 360 = 180 at display 270.
            rotation = (info.orientation - degrees + 360) % 360;
        }

        return rotation;
    }

    // compute sending rotation
    protected int computeFrontRotation(Context ctx) {

        int rotation = 0;

        CameraInfo info = new CameraInfo();

        try {
            Camera.getCameraInfo(cameraHelper.getCameraId(), info);
        } catch (RuntimeException e) {
            e.printStackTrace();
            L.e("Get camera info error.", e);
        }

        int degrees = getDisplayRotation(ctx);

        if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {

            // There is no mirror compensation here, so a front camera with orientation 270 at
            // display 0 gives 270, against 90 from computeCameraRotation.
            rotation = (info.orientation + degrees) % 360;
        } else { // back-facing
            rotation = (360 - degrees + info.orientation) % 360;
        }
        return rotation;
    }

}
