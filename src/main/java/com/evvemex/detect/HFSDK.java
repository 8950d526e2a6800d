/*
 * Runs face detection on camera preview frames and collects four raw frames of a face the callback
 * accepts. init copies the model asset to the external cache and loads it, onPreviewFrame queues
 * frames, and release frees the model. All three run on one single-thread executor, so they take
 * effect in call order. processFrame converts each NV21 frame to rotated BGR, detects faces, asks
 * the callback whether to accept the first face, and keeps copies of accepted frames taken more
 * than 200 ms apart. The fourth copy triggers onSuccess and stops extraction until startExtract is
 * called again.
 */
package com.evvemex.detect;

import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.Keep;

import com.hf.ai.DFace;
import com.hf.ai.HfApiResult;
import com.hf.ai.HfApiStatus;
import com.hf.ai.HfFaceSDK;
import com.hf.ai.Orientation;
import com.hf.ai.PixelFormat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HFSDK {

    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private long lastCaptureTime = 0;
    /**
     * Starts true, so frames are collected as soon as the SDK is ready, without a call to
     * startExtract.
     */
    private volatile boolean extracting = true;
    private boolean sdkReady;

    /**
     * Raw frames kept for onSuccess; the callback receives this same list, which startExtract
     * later clears.
     */
    private List<byte[]> capturedFrames = new ArrayList<>();

    private HFDetectCallback callback;
    /**
     * Set when a frame is queued and cleared when that frame finishes, so at most one frame waits
     * or runs, and newer preview frames are dropped in the meantime.
     */
    private volatile boolean detecting = false;


    @Keep
    public void init(Context context) {
        // After release has shut the executor down, init builds a new one so the SDK can be used
        // again.
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String basePath = context.getExternalCacheDir().getAbsolutePath() + File.separator + "hf_model";

                String modelName = "model-det";

                if (AssetUtil.ensureAssetFile(context, basePath, modelName)) {
                    HfApiStatus apiStatus = HfFaceSDK.initNet(basePath + File.separator + modelName);

                    Log.e("TAG", apiStatus.isSuccess() ? "init success" : "init fail: code=" + apiStatus.getCode() + ", message" + apiStatus.getMessage());
                    // sdkReady stays false if the asset copy fails or initNet reports failure, and
                    // processFrame then ignores every frame.
                    sdkReady = apiStatus.isSuccess();
                }

            }

        });


    }


    @Keep
    public void onPreviewFrame(byte[] frame, int width, int height, int orientation){
        if (detecting || executor.isShutdown()){
            return;
        }
        detecting = true;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                processFrame(frame,width,height,orientation);
                detecting = false;
            }
        });
    }



    @Keep
    public void release() {
        if (executor.isShutdown()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                sdkReady = false;
                HfFaceSDK.releaseNet();
            }
        });
        // shutdown still runs the queued releaseNet task, but later onPreviewFrame calls return at
        // once.
        executor.shutdown();
    }


    @Keep
    public void setCallback(HFDetectCallback callback) {
        this.callback = callback;
    }


    @Keep
    public synchronized void startExtract() {
        capturedFrames.clear();
        extracting = true;
    }


    @Keep
    public void stopExtract() {
        extracting = false;
    }

    private synchronized void processFrame(byte[] frame, int width, int height, int orientation) {
        if (!extracting || !sdkReady || callback == null) {
            return;
        }
        // At 90 or 270 degrees the rotated image swaps its dimensions, so a 640x480 frame at 90 is
        // detected as 480 wide and 640 tall.
        boolean isSwapWH = (orientation % 180) != 0;
        int frameWidth = (isSwapWH) ? height : width;
        int frameHeight = (isSwapWH) ? width : height;

        PixelFormat pixelFormat;
        Orientation flag;

        if (orientation == 270) {
            pixelFormat = PixelFormat.NV21;
            flag = Orientation.Orientation_RIGHT;
        } else if (orientation == 90) {
            pixelFormat = PixelFormat.NV21;
            flag = Orientation.Orientation_LEFT;
        } else {
            pixelFormat = PixelFormat.NV21;
            flag = Orientation.Orientation_UP;
        }

        // The input is NV21 in every branch and only the rotation flag differs; the unrotated
        // width and height are passed because the rotation happens inside this call.
        byte[] bgrFrame = HfFaceSDK.dataToBGR888AndRotate(frame, pixelFormat, width, height, flag);

        HfApiResult<ArrayList<DFace>> detectResult = HfFaceSDK.faceDetect(bgrFrame, PixelFormat.BGR888, frameWidth, frameHeight);
        if (detectResult.getStatus().isSuccess() && detectResult.getResult() != null && detectResult.getResult().size() > 0) {
            // Only the first detected face is used, and each field of its float box is truncated
            // to an int.
            DFace face = detectResult.getResult().get(0);
            Rect rect = new Rect((int) face.getX(), (int) face.getY(), (int) face.getX() + (int) face.getWidth(), (int) face.getY() + (int) face.getHeight());

            if (callback.onDetectFace(rect)){
                long now = SystemClock.elapsedRealtime();
                // A capture at 1000 ms blocks further captures until after 1200 ms, so four
                // captures take more than 600 ms. The copy keeps stored frames independent of
                // later changes to the passed array.
                if (now - lastCaptureTime > 200 && capturedFrames.size() < 4 ){
                    lastCaptureTime = now;
                    byte[] copy = new byte[frame.length];
                    System.arraycopy(frame, 0, copy, 0, frame.length);
                    capturedFrames.add(copy);
                    if (capturedFrames.size() >= 4) {
                        // extracting is turned off before onSuccess, so no more frames are added
                        // while the callback handles the list.
                        extracting = false;
                        callback.onSuccess(capturedFrames);
                    }
                }

            } else {

                // A rejected face discards partial captures only when more than 500 ms have passed
                // since the last capture, so brief gaps keep the sequence.
                long now = SystemClock.elapsedRealtime();
                if (now - lastCaptureTime > 500) {
                    capturedFrames.clear();
                }
            }

        } else {
            // When no face is found the same 500 ms rule applies after onNoFace is reported.
            callback.onNoFace();
            long now = SystemClock.elapsedRealtime();
            if (now - lastCaptureTime > 500) {
                capturedFrames.clear();
            }
        }

    }



}
