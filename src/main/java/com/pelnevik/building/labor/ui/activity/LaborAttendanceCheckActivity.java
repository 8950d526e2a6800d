/*
 * Runs a face-recognition attendance screen. Frames extracted by the base class arrive in
 * checkAlive, which sends them with the attendance type and area id to the presenter as an
 * ApiAttendanceCheck. Results return through checkResult: the screen plays an audio cue, shows a
 * hint, counts and stores successful results, then starts a countdown whose completion cancels
 * timers and calls restartExtract. Presenter errors show a hint and call restartExtract after one
 * second. Both timers share countDownDisposable, so starting either one cancels the other.
 */
package com.pelnevik.building.labor.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelnevik.building.common.data.protocol.MultiFaceDetectResult;
import com.pelnevik.building.common.utils.FaceDetectAudioUtil;
import com.pelnevik.building.common.utils.TimeFormatUtils;
import com.pelnevik.building.labor.R;
import com.pelnevik.building.labor.contract.LaborAttendanceCheckContract;
import com.pelnevik.building.labor.data.api.ApiAttendanceCheck;
import com.pelnevik.building.labor.presenter.LaborAttendanceCheckPresenter;
import com.jakewharton.rxbinding2.view.RxView;
import com.dortanor.base.core.utils.SpUtil;
import com.xiaojinzi.component.anno.RouterAnno;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

@AndroidEntryPoint
@RouterAnno(
        desc = "考勤-打卡界面",
        host = "labor",
        path = "attendance/check",
        interceptorNames = {"camera.permission"}
)
public class LaborAttendanceCheckActivity extends Hilt_LaborAttendanceCheckActivity<LaborAttendanceCheckPresenter> implements LaborAttendanceCheckContract.View {
    // Lowest value handleDetectResult allows before playing a cue: a current volume below 50 is
    // raised to 50, and a higher volume is left as it is.
    public static final int VOLUME_MAX = 50;
    // Number of one-second ticks the countdown takes. The interval starts at 0, so ticks come at 0
    // s, 1 s and 2 s, and completion follows the third tick at about 2 s.
    public static final int COUNT_DOWN_SECOND = 3;

    // Taken once from the application in initEventAndData and used for every success and failure
    // cue.
    private FaceDetectAudioUtil audioUtil;

    /**
     * 考勤类型,1 为进场
     */
    private int attendanceType;

    private ImageView changeCameraButton;
    private TextView errorHintText;
    private ImageView errorHintIcon;
    private TextView attendanceCountView;

    // Derived from attendanceType == 1. It picks the title, the audio cues and the success string.
    private boolean isEntrance;
    // Incremented only together with records.add, so it always equals records.size() and feeds the
    // count label.
    private int attendanceCount = 0;
    // Successful results in arrival order, handed to the history screen by openHistory.
    private final ArrayList<MultiFaceDetectResult> records = new ArrayList<>();

    // Comes from the "ID" extra and is replaced by refreshAttendanceArea. While it is null or
    // empty, checkAlive sends nothing to the presenter.
    private @Nullable String areaId;

    // Holds whichever timer is pending, either the restart countdown or the one-second error
    // retry. Each starter cancels the old one before assigning.
    private Disposable countDownDisposable;


    @Override
    protected int getLayout() {
        return R.layout.labor_activity_attendance_check;
    }

    @Override
    protected void initEventAndData() {
        super.initEventAndData();
        // The default of 1 means an intent without "TYPE" is handled as an entrance check.
        attendanceType = getIntent().getIntExtra("TYPE", 1);
        areaId = getIntent().getStringExtra("ID");
        // Camera facing is restored from the value switchCamera saves. It defaults to the front
        // camera on first use.
        mIsFrontCamera = SpUtil.getInstance().getBoolean("sp_camera_front", true);
        mSurfaceView = findViewById(R.id.surface_view);
        mSurfaceView.setFrontCamera(mIsFrontCamera);
        mTipText = findViewById(R.id.tv_tips);

        audioUtil = FaceDetectAudioUtil.getInstance(getApplication());
        initAudioVolume();


        isEntrance = attendanceType == 1;

        setTitle(isEntrance ? R.string.labor_attendance_title_attendance_in : R.string.labor_attendance_title_attendance_out);

        changeCameraButton = findViewById(R.id.btn_change_camera);
        errorHintIcon = findViewById(R.id.iv_error_hint);
        errorHintText = findViewById(R.id.tv_error_hint);

        attendanceCountView = findViewById(R.id.tv_attendance_success_count);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // 切换摄像头
        addSubscribe(RxView.clicks(changeCameraButton)
                .throttleFirst(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> switchCamera()));

        // 查看本次打卡记录
        addSubscribe(RxView.clicks(attendanceCountView)
                .throttleFirst(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> openHistory()));
    }

    @Override
    public void checkAliveSuccess(@NotNull String bitmap) {
    }

    @Override
    public void checkResult(@NotNull MultiFaceDetectResult result) {
       // Every presenter result goes through handleDetectResult, which always ends by starting the
       // restart countdown.
       handleDetectResult(result);
    }

    @Override
    public void showFaceHint(String s) {
        showHint(s, R.drawable.labor_ic_attendance_face_detect_alive_error);
    }

    @Override
    public void showError(int code, @NotNull String s) {
        // The code is ignored. Only the message is shown, and extraction restarts after one second
        // rather than after the countdown.
        showErrorThenRetry(s, R.drawable.labor_ic_attendance_face_detect_alive_error);
    }

    // Empty frames restart extraction at once. A missing area shows a hint and starts the
    // countdown so extraction retries; a missing presenter only shows a hint and returns.
    @Override
    protected void checkAlive(List<String> bitmaps) {
        if (null == bitmaps || bitmaps.isEmpty()) {
            // 未取到图片,继续抽帧
            restartExtract();
            return;
        }

        if (TextUtils.isEmpty(areaId)) {
            showHint(getString(R.string.labor_attendance_area_exit), R.drawable.labor_ic_attendance_face_detect_error);
            // The countdown later calls restartDetection, so frames keep being extracted and this
            // branch repeats until an area id is set.
            startCountDown();
            return;
        }

        if (null == mPresenter) {
            showHint(getString(R.string.labor_attendance_presenter_error), R.drawable.labor_ic_attendance_face_detect_error);
            return;
        }

        try {
            mPresenter.faceDetect(new ApiAttendanceCheck(attendanceType, bitmaps, areaId));
        } catch (NullPointerException exception) {
            showHint(getString(R.string.labor_attendance_presenter_error), R.drawable.labor_ic_attendance_face_detect_error);
        }
    }

    /**
     * 重新开始人脸检测
     */
    private void restartDetection() {
        // Cancelling first keeps a pending timer from firing a second restart after this one.
        cancelCountDown();
        restartExtract();
    }

    private void switchCamera() {
        // 抽帧中途切换，重启抽帧
        restartExtract();

        // Extraction is restarted before the facing changes, so a batch never mixes frames from
        // both cameras.
        mIsFrontCamera = !mIsFrontCamera;
        mSurfaceView.setFrontCamera(mIsFrontCamera);
        mSurfaceView.openCamera();
        mSurfaceView.startPreview();
        // Saving the facing lets the next launch open the same camera through initEventAndData.
        SpUtil.getInstance().putBoolean("sp_camera_front", mIsFrontCamera);
    }

    private void openHistory() {
        // Only successful results are passed, because failed results are never added to records.
        LaborAttendanceHistoryActivity.start(mContext, records);
    }

    @Override
    public void refreshAttendanceArea(@Nullable String areaId) {
        // Empty input clears areaId to null, so later frames take the missing-area branch in
        // checkAlive.
        if (TextUtils.isEmpty(areaId)) {
            this.areaId = null;
            showHint(getString(R.string.labor_attendance_area_exit), R.drawable.labor_ic_attendance_face_detect_error);
            return;
        }
        this.areaId = areaId;
    }

    // Example: errorCode 0 with an empty errorMessage plays the success cue, raises
    // attendanceCount from 2 to 3, appends the result and shows recordTime in the success string.
    // errorCode 0 with a message plays nothing and stores nothing, but shows that message with the
    // success icon. Any other code plays the failure cue and shows the message, or the
    // compare-error string if it is empty.
    private void handleDetectResult(MultiFaceDetectResult result) {
        // 设置音量
        if (getCurrentVolume() < VOLUME_MAX) {
            // The volume is only ever raised here, never lowered.
            setAduioVolume(VOLUME_MAX);
        }

        if (result.errorCode == 0) {// 检测成功
            if (TextUtils.isEmpty(result.errorMessage)) {// 没有错误就记录结果
                audioUtil.playAudioFile(isEntrance ? FaceDetectAudioUtil.SITE_ENTRANCE_SUCCESS : FaceDetectAudioUtil.SITE_EXIT_SUCCESS);

                attendanceCount++;
                records.add(result);
                attendanceCountView.setText(getString(R.string.labor_attendance_title_attendance_count, attendanceCount));
            }
            showHint(TextUtils.isEmpty(result.errorMessage) ? getString(isEntrance ? R.string.labor_attendance_in_success : R.string.labor_attendance_out_success, TimeFormatUtils.getTime(result.recordTime, TimeFormatUtils.DATE_FORMAT_DATE_HOUR)) : result.errorMessage,
                    R.drawable.labor_ic_attendance_face_detect_success);
        } else {
            audioUtil.playAudioFile(isEntrance ? FaceDetectAudioUtil.SITE_ENTRANCE_FAILED : FaceDetectAudioUtil.SITE_EXIT_FAILED);
            showHint(TextUtils.isEmpty(result.errorMessage) ? getString(R.string.labor_attendance_face_compare_error) : result.errorMessage,
                    R.drawable.labor_ic_attendance_face_detect_error);
        }

        // 倒计时结束后重新检测
        startCountDown();
    }

    private void cancelCountDown() {
        // Handles the case where no timer was ever started, and a timer that has already finished.
        if (null != countDownDisposable && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
    }

    private void startCountDown() {
        cancelCountDown();
        // The mapped values 3, 2, 1 go to an empty onNext. Only onComplete matters, and it fires
        // once take has received three ticks.
        countDownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(COUNT_DOWN_SECOND)
                .map(i -> COUNT_DOWN_SECOND - i)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Long>() {

                    @Override
                    public void onNext(@NotNull Long aLong) {
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // Runs on the main thread because of observeOn, so restartExtract is
                        // called from the UI thread.
                        restartDetection();
                    }
                });

        // The timer is also kept in countDownDisposable, so cancelCountDown can stop it first.
        addSubscribe(countDownDisposable);
    }

    private void onErrorHintTimeout(Long aLong) {
        // The timer's value is ignored. Unlike the countdown, this path calls restartExtract
        // directly without calling cancelCountDown.
        restartExtract();
    }

    private void showErrorThenRetry(String msg, int iconId) {
        showHint(msg, iconId);
        cancelCountDown();
        countDownDisposable = Observable
                .timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(this::onErrorHintTimeout);
        addSubscribe(countDownDisposable);
    }

    @Override
    protected void onRestart() {
        // Pairs with onStop, resuming the extraction that was stopped while the screen was hidden.
        restartExtract();
        super.onRestart();
    }

    @Override
    protected void onStop() {
        // Frame extraction is halted while the activity is not visible.
        stopExtract();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Volume is reset before super.onDestroy, pairing with initAudioVolume in
        // initEventAndData.
        resetAudioVolume();
        super.onDestroy();
    }

    private void showHint(String msg, int iconId) {
        // Text and icon are shown together on the first hint and stay visible. Later calls only
        // replace the message and the icon.
        if (errorHintText.getVisibility() != View.VISIBLE) {
            errorHintText.setVisibility(View.VISIBLE);
            errorHintIcon.setVisibility(View.VISIBLE);
        }
        errorHintText.setText(msg);
        errorHintIcon.setImageResource(iconId);
    }
}
