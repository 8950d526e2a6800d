// Stand-in for the EZVIZ open SDK (vendor SDK with native code, not served here): a player for one device channel. It decodes nothing; it reports start and stop of live view and playback to the handler, keeps an OSD clock, gives a blank frame on capture and an empty file as a local record.
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public class EZPlayer {
    private static final int MSG_REALPLAY_PLAY_SUCCESS = 102;
    private static final int MSG_REMOTEPLAYBACK_PLAY_SUCCESS = 205;
    private static final int MSG_REMOTEPLAYBACK_STOP_SUCCESS = 221;

    private final String deviceSerial;
    private final int cameraNo;
    private Handler handler;
    private SurfaceHolder surfaceHolder;
    private String verifyCode;
    private EZOpenSDKListener.EZStreamDownloadCallback streamDownloadCallback;
    private boolean playing;
    private boolean paused;
    private boolean sound;
    private String recordFile;
    /** OSD time at osdBaseClock; live view uses the wall clock instead. */
    private Calendar osdBase;
    private long osdBaseClock;

    public EZPlayer(String deviceSerial, int cameraNo) {
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSurfaceHold(SurfaceHolder holder) {
        this.surfaceHolder = holder;
    }

    /**
     * The verify code is stored but never used in this stub, unlike the EZVIZ SDK, where it
     * decrypts an encrypted stream.
     */
    public void setPlayVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setStreamDownloadCallback(EZOpenSDKListener.EZStreamDownloadCallback callback) {
        this.streamDownloadCallback = callback;
    }

    public boolean startRealPlay() {
        playing = true;
        paused = false;
        osdBase = null;
        // Success is posted at once and no picture reaches the surface holder in this stub, unlike
        // the SDK, which connects and decodes before reporting.
        send(MSG_REALPLAY_PLAY_SUCCESS);
        return true;
    }

    public boolean stopRealPlay() {
        playing = false;
        return true;
    }

    public boolean startPlayback(EZDeviceRecordFile file) {
        playing = true;
        paused = false;
        setOsd(file.getStartTime());
        send(MSG_REMOTEPLAYBACK_PLAY_SUCCESS);
        return true;
    }

    public boolean seekPlayback(Calendar time) {
        setOsd(time);
        return true;
    }

    public boolean pausePlayback() {
        if (osdBase != null && !paused) {
            setOsd(getOSDTime());
        }
        paused = true;
        return true;
    }

    public boolean resumePlayback() {
        if (paused && osdBase != null) {
            osdBaseClock = SystemClock.elapsedRealtime();
        }
        paused = false;
        return true;
    }

    public boolean stopPlayback() {
        playing = false;
        osdBase = null;
        send(MSG_REMOTEPLAYBACK_STOP_SUCCESS);
        return true;
    }

    public boolean openSound() {
        // Only a flag is set here; no audio plays in this stub, unlike the SDK, whose opened sound
        // plays the device's audio.
        sound = true;
        return true;
    }

    public boolean closeSound() {
        sound = false;
        return true;
    }

    public Calendar getOSDTime() {
        if (!playing) {
            return null;
        }
        if (osdBase == null) {
            return Calendar.getInstance();
        }
        Calendar now = (Calendar) osdBase.clone();
        if (!paused) {
            now.setTimeInMillis(now.getTimeInMillis() + SystemClock.elapsedRealtime() - osdBaseClock);
        }
        return now;
    }

    public Bitmap capturePicture() {
        if (!playing) {
            return null;
        }
        Bitmap frame = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLACK);
        return frame;
    }

    public boolean startLocalRecordWithFile(String path) {
        if (!playing || path == null) {
            return false;
        }
        File file = new File(path);
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                return false;
            }
            if (!file.exists() && !file.createNewFile()) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        recordFile = path;
        return true;
    }

    public boolean stopLocalRecord() {
        String path = recordFile;
        recordFile = null;
        if (path != null && streamDownloadCallback != null) {
            streamDownloadCallback.onSuccess(path);
        }
        return path != null;
    }

    public boolean release() {
        playing = false;
        handler = null;
        surfaceHolder = null;
        return true;
    }

    private void setOsd(Calendar time) {
        osdBase = time == null ? null : (Calendar) time.clone();
        osdBaseClock = SystemClock.elapsedRealtime();
    }

    private void send(int what) {
        if (handler != null) {
            handler.obtainMessage(what).sendToTarget();
        }
    }
}
