/*
 * Base class for camera face-detection screens. It connects a shared HFSDK detector to the camera
 * preview, shows distance hints while a face is tracked, and passes accepted frames as Base64
 * strings to the subclass's checkAlive. initEventAndData must run before initListeners, because
 * initListeners registers callbacks on the hfsdk and mSurfaceView fields that initEventAndData
 * fills. Each preview frame records the size and orientation that evaluateFaceRect and
 * processFrames later read. The class also raises the device volume and later restores it.
 */
package com.pelnevik.building.common.ui;

import android.graphics.Rect;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.IntRange;

import com.pelnevik.building.common.R;
import com.pelnevik.building.common.ui.activity.HFSDKUtil;
import com.pelnevik.building.common.utils.AudioMngHelper;
import com.pelnevik.building.common.utils.FaceDetectUtil;
import com.pelnevik.building.common.widget.CameraSurfaceView;
import com.evvemex.detect.HFDetectCallback;
import com.evvemex.detect.HFSDK;
import com.dortanor.base.core.presenter.IBasePresenter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFaceDetectActivity<T extends IBasePresenter<?>> extends BaseThemeActivity<T> {
  protected CameraSurfaceView mSurfaceView;
  protected HFSDK hfsdk;
  protected TextView mTipText;
  protected boolean mIsFrontCamera;
  /**
   * 记录进入页面时的音量
   */
  protected int mCurrentVolume = -1;
  /**
   * 音量控制
   */
  private AudioMngHelper audioHelper;
  /**
   * 音量初始化
   */
  public void initAudioVolume() {
    audioHelper = new AudioMngHelper(mContext);
    mCurrentVolume = audioHelper.get100CurrentVolume();
  }

  /**
   * 设置音量
   */
  public void setAduioVolume(@IntRange(from = 0L, to = 100L) int value) {
    // The volume can only be raised. For example, with 40 recorded on entry, a value of 30 leaves
    // the level at 40. Nothing happens before initAudioVolume has run.
    if (null != audioHelper && value > mCurrentVolume) {
      if (value != audioHelper.get100CurrentVolume()) {
        audioHelper.setVoice100(value);
      }
    }
  }
  public int getCurrentVolume() {
    if (audioHelper != null) {
      return audioHelper.get100CurrentVolume();
    }
    // Returns -1 when initAudioVolume has not run yet.
    return -1;
  }

  /**
   * 回复设备音量
   */

  public void resetAudioVolume() {
    if (mCurrentVolume > -1 && null != audioHelper) {
      // The write is skipped when the device already sits at the recorded level.
      if (mCurrentVolume != audioHelper.get100CurrentVolume()) {
        audioHelper.setVoice100(mCurrentVolume);
      }
    }
  }
  @Override
  protected void initEventAndData() {
    super.initEventAndData();
    HFSDKUtil hfsdkUtil = HFSDKUtil.getInstance();
    hfsdkUtil.init(this);
    hfsdk = hfsdkUtil.getSdk();
    mSurfaceView = findViewById(R.id.surface_view);
    mTipText = findViewById(R.id.tv_tips);
    // Extraction starts out stopped, and setCameraCallback starts it once the preview callback is
    // in place.
    hfsdk.stopExtract();
  }

  @Override
  protected void initWindowFlags() {
    super.initWindowFlags();
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

  }


  @Override
  protected void initListeners() {
    if (hfsdk != null) {
      hfsdk.setCallback(new HFDetectCallback() {
        @Override
        public boolean onDetectFace(Rect rect) {
          // Returns true only when the face is both inside the margins and large enough.
          return evaluateFaceRect(rect);
        }

        @Override
        public void onNoFace() {
          runOnUiThread(() -> {showNoFaceHint();});
        }

        @Override
        public void onSuccess(final List<byte[]> frames) {
          runOnUiThread(() -> {
            handleFacesDetected(frames);
          });
        }

        private void showNoFaceHint() {
          showFaceHint(getString(R.string.common_face_detect_no_face));
        }

        private void handleFacesDetected(final List<byte[]> frames) {
          if (hfsdk != null) {
            // Extraction stays halted while the captured frames are converted and checked, and
            // restartExtract resumes it.
            hfsdk.stopExtract(); // 先关闭活体检测
          }
          showFaceHint(getString(R.string.common_face_detect_checking_face));
          processFrames(frames);
        }
      });
    }

    setCameraCallback(mSurfaceView);
  }
  /**
   * These fields are overwritten by every preview frame and stay zero until the first frame
   * arrives.
   */
  private int previewWidth, previewHeight, previewOrientation;
  private boolean evaluateFaceRect(Rect faceRect) {
    int frameW = previewWidth;
    int frameH = previewHeight;
    // 预览帧是旋转的，所以右边界与高度比较，下边界与宽度比较
    boolean isFarEnough = faceRect.left > 50 && faceRect.top > 50 && frameH - faceRect.right > 50 && frameW - faceRect.bottom > 50;
    // The face height must exceed 45% of previewHeight. Example with previewWidth 640 and
    // previewHeight 480, and a rect of left 60, top 60, right 420, bottom 400: the margins are 60,
    // 60, 480-420=60 and 640-400=240, all above 50. The height 340 is above 216, so the result is
    // true with the get-face hint.
    boolean isClose = faceRect.bottom - faceRect.top > frameH * 0.45;

    // When a margin check fails, the far-face hint is shown even if the face is large; the size is
    // judged only for a face inside the margins.
    final int hintResId = isFarEnough ? (isClose ? R.string.common_face_detect_get_face : R.string.common_face_detect_near_face) : R.string.common_face_detect_far_face;
    runOnUiThread(() -> showFaceHintRes(hintResId));

    return isFarEnough && isClose;
  }

  private void showFaceHintRes(int hintResId) {
    showFaceHint(getString(hintResId));
  }

  public void showFaceHint(String msg) {
    if (mTipText == null) {
      return;
    }
    mTipText.setText(msg);
  }

  private void processFrames(List<byte[]> frames) {
    // A null or empty list restarts extraction at once and never reaches checkAlive.
    if (frames == null || frames.isEmpty()) {
      if (hfsdk != null) {
        hfsdk.startExtract(); // 如果帧为空，直接重新开始提取
      }
      return;
    }

    List<String> base64Frames = new ArrayList<>();
    for (int i = 0; i < frames.size(); ++i) {
      // The conversion uses the latest recorded preview size and orientation for every frame in
      // the list.
      String str = FaceDetectUtil.yuvToBase64(frames.get(i), previewWidth, previewHeight, previewOrientation);
      base64Frames.add(str);
    }

    checkAlive(base64Frames); // 调用活体检测方法
  }

  /**
   * Called on the UI thread with extraction stopped. restartExtract resumes detection for another
   * attempt.
   */
  protected abstract void checkAlive(List<String> base64Frames);

  protected void setCameraCallback(CameraSurfaceView cameraSurfaceView) {
    cameraSurfaceView.setCameraCallback(new CameraSurfaceView.ICameraCallback() {
      @Override
      public void cameraError() {
        // Any camera error closes the screen.
        finish();
      }

      @Override
      public void onPreviewFrame(byte[] data, int w, int h, int orientation) {
        // The size and orientation are stored before forwarding, so the hint and conversion code
        // see the current preview dimensions.
        previewWidth = w;
        previewHeight = h;
        previewOrientation = orientation;

        if (hfsdk != null) {
          hfsdk.onPreviewFrame(data, w, h, orientation);
        }
      }
    });
    if (hfsdk != null) {
      hfsdk.startExtract();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mSurfaceView.stopCamera();
    if (hfsdk != null) {
      hfsdk.stopExtract();
      // The callback is cleared because the detector comes from a process-wide singleton and
      // outlives this activity.
      hfsdk.setCallback(null);
    }
  }

  /**
   * 显示加载条
   */
  @Override
  public void showProgress() {
    showLoading();
  }

  /**
   * 隐藏加载条
   */
  @Override
  public void hideProgress() {
    dismissLoading();
  }

  protected void stopExtract(){
    if (hfsdk != null) {
      hfsdk.stopExtract();
    }
  }
  protected void restartExtract(){
    if (hfsdk != null) {
      hfsdk.startExtract();
    }
  }
}
