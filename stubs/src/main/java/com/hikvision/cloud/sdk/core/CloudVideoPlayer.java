// Stand-in for the Hikvision cloud SDK (vendor SDK with native code, not served here): the cloud player for one device channel. It drives an EZPlayer stand-in, which reports its state to the handler and decodes nothing.
package com.hikvision.cloud.sdk.core;

import android.view.SurfaceHolder;

import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.Calendar;

public class CloudVideoPlayer {
    private final EZPlayer ezPlayer;

    public CloudVideoPlayer(String deviceSerial, int channelNo) {
        ezPlayer = EZOpenSDK.getInstance().createPlayer(deviceSerial, channelNo);
    }

    public EZPlayer getEZPlayer() {
        return ezPlayer;
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        ezPlayer.setSurfaceHold(holder);
    }

    public void setPlayVerifyCode(String verifyCode) {
        ezPlayer.setPlayVerifyCode(verifyCode);
    }

    public boolean startRealPlay() {
        return ezPlayer.startRealPlay();
    }

    public boolean stopRealPlay() {
        return ezPlayer.stopRealPlay();
    }

    public boolean startPlayback(EZDeviceRecordFile file) {
        return ezPlayer.startPlayback(file);
    }

    public boolean seekPlayback(Calendar time) {
        return ezPlayer.seekPlayback(time);
    }

    public boolean stopPlayback() {
        return ezPlayer.stopPlayback();
    }

    public boolean openSound() {
        return ezPlayer.openSound();
    }

    public boolean closeSound() {
        return ezPlayer.closeSound();
    }

    public boolean stopLocalRecord() {
        return ezPlayer.stopLocalRecord();
    }

    public void release() {
        ezPlayer.release();
    }
}
