// Stand-in for the video-meeting vendor SDK (not served): shared camera settings.
package com.valvirex.module.call.camera;

import android.content.Context;

public final class CameraSettings {
    private static final CameraSettings INSTANCE = new CameraSettings();

    private Context context;
    private boolean videoDumpEnabled;

    private CameraSettings() {
    }

    public static CameraSettings getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void setVideoDumpEnabled(boolean enabled) {
        videoDumpEnabled = enabled;
    }
}
