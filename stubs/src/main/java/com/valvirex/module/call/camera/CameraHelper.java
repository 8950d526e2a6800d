// Stand-in for the video-meeting vendor SDK (not served, native camera pipeline): the local camera's state; no camera is opened and no frames are captured.
package com.valvirex.module.call.camera;

import android.content.Context;

public class CameraHelper {
    private final Context context;
    private int cameraId;
    private boolean opened;
    private boolean muted;
    private boolean mirrored;
    private int rotation;
    private int displayDegree;
    private int videoDegree;
    private String sourceId;
    private int width;
    private int height;
    private int frameRate;

    public CameraHelper(Context context) {
        this.context = context;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public int getCameraId() {
        return cameraId;
    }

    public boolean isCameraOpened() {
        return opened;
    }

    public void closeCamera() {
        opened = false;
    }

    public void destroyCamera() {
        opened = false;
        sourceId = null;
    }

    public void muteCamera() {
        muted = true;
    }

    public void unmuteCamera() {
        muted = false;
    }

    /** Opens the camera again when a stream was requested and it is not muted. */
    public void resumeCamera() {
        opened = sourceId != null && !muted;
    }

    public void switchCamera(int cameraId) {
        this.cameraId = cameraId;
    }

    public void requestVideoStream(String sourceId, int width, int height, int frameRate) {
        this.sourceId = sourceId;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        opened = !muted;
    }

    public void sendOrientation(int displayDegree, int videoDegree) {
        this.displayDegree = displayDegree;
        this.videoDegree = videoDegree;
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
}
