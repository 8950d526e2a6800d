/*
 * Runs the in-call screen of a NemoSDK video conference. It hooks into the SDK call flow through
 * an XyCallContract presenter and renders video inside SpeakerVideoFragment. SDK callbacks for
 * connection, roster, speakers, conference management, recording and network level become toasts
 * and control-bar state. Taps on the controls call NemoSDK directly and then mirror the result on
 * the buttons, while host-driven state lives in micAllowed, handState and the shared companion
 * recordingState. Device tilt is sampled by an OrientationEventListener, debounced through
 * orientationHandler and applied as a requested screen orientation plus an SDK rotation; the exit
 * button and a double back press release the SDK before finishing.
 */
package com.pelnevik.building.conference.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.hardware.Camera
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.OrientationEventListener
import android.view.Surface
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.valvirex.module.call.data.RemoteUri
import com.valvirex.sdk.model.AIParam
import com.valvirex.sdk.otf.NemoSDK
import com.valvirex.sdk.otf.NemoSDKListener
import com.valvirex.sdk.otf.RecordCallback
import com.valvirex.sdk.otf.RecordingState
import com.valvirex.sdk.otf.RosterWrapper
import com.valvirex.sdk.otf.Speaker
import com.valvirex.sdk.otf.VideoInfo
import com.pelnevik.building.common.ext.createDialog
import com.pelnevik.building.common.ext.requestAudio
import com.pelnevik.building.common.ext.observeOnMainThread
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.ext.gone
import com.pelnevik.building.common.ext.isVisible
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.common.utils.JumpPermissionManagement
import com.pelnevik.building.common.utils.LogUtil
import com.pelnevik.building.common.webview.widgets.X5WebView
import com.pelnevik.building.conference.R
import com.pelnevik.building.conference.contract.ConferenceRoomContract
import com.pelnevik.building.conference.presenter.ConferenceRoomPresenter
import com.pelnevik.building.conference.ui.fragment.SpeakerVideoFragment
import com.pelnevik.building.conference.ui.fragment.VideoFragment
import com.pelnevik.building.conference.util.AnyLayerUtil
import com.pelnevik.building.conference.util.XyErrorUtil
import com.pelnevik.building.conference.widget.base.XyCallContract
import com.pelnevik.building.conference.widget.base.XyCallPresenter
import com.pelnevik.building.conference.widget.face.FaceView
import com.pelnevik.building.conference.widget.screen.ScreenPresenter
import com.pelnevik.building.conference.widget.util.ActivityUtils
import com.pelnevik.building.conference.widget.util.CommonTime
import com.pelnevik.building.conference.widget.util.VolumeManager
import com.pelnevik.building.conference.widget.view.SpeakerVideoGroup
import com.pelnevik.building.conference.widget.view.VideoCell
import com.gyf.immersionbar.ImmersionBar
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.ext.setDrawable
import com.dortanor.base.core.utils.BarUtils
import com.xiaojinzi.component.anno.RouterAnno
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import per.goweii.anylayer.Layer

/**
 * Activity that is both the conference MVP view and the XyCall view, and receives video-cell
 * callbacks from SpeakerVideoFragment; opened through the conference/room route with the listed
 * interceptors.
 */
@AndroidEntryPoint
@RouterAnno(
    host = "conference",
    path = "room",
    desc = "视频会议-会议房间界面",
    interceptorNames = ["camera.permission", "jalrovik.login"]
)
@SuppressLint("SourceLockedOrientationActivity", "InflateParams")
class ConferenceRoomActivity : Hilt_ConferenceRoomActivity<ConferenceRoomPresenter>(),
    ConferenceRoomContract.View, XyCallContract.View, VideoFragment.VideoCallback {
    /**
     * Call presenter, assigned only through setPresenter; every use is a safe call, so nothing
     * happens while it is still null.
     */
    private var presenter: XyCallContract.Presenter? = null
    /**
     * Intent flag read on first use; when false, the recording action in the action popup only
     * shows a toast and never starts a recording.
     */
    private val recordPermission by lazy {
        intent.getBooleanExtra("recordPermission", false)
    }

    /**
     * 是否已经与会议建立连接，通常 presenter 会在连接建立之前就收到部分状态通知
     * 此标志为 false 时，收到的状态通知只需要更新值，无需更新 UI
     */
    private var callConnected: Boolean = false

    /**
     * Last video list received in showVideoDataSourceChange; it is stored here and the same list
     * is also handed to the fragment.
     */
    private var videoInfoList: MutableList<VideoInfo>? = null

    //是否是前置摄像头
    private var isFrontCamera: Boolean = false

    /**
     * Screen-sharing presenter; every use is a safe call, so its hooks run only when an instance
     * has been set.
     */
    private var screenPresenter: ScreenPresenter? = null

    /**
     * 是否可以进行语音操作
     */
    private var micAllowed: Boolean = true

    /**
     * 离开会议
     */
    private fun exitMeeting() {
        // The SDK is released before finish so that hangup and camera release run while the
        // activity is still alive.
        releaseSdk()
        finish()
    }

    /**
     * 房间号
     */
    private val callNumber by lazy {
        intent.getStringExtra("callNumber")
    }

    /**
     * Address loaded into the whiteboard web view when the host panel is first opened.
     */
    private val meetingHost by lazy {
        NemoSDK.getInstance().meetingHost
    }

    /**
     * 会议视频frg
     */
    private val speakerVideoFragment by lazy {
        SpeakerVideoFragment.newInstance()
    }

    /**
     * 【上】
     */
    private val topBar by lazy {
        findViewById<View>(R.id.top_bar)
    }
    private val rootLayout by lazy {
        findViewById<ConstraintLayout>(R.id.root_layout)
    }

    /**
     * 信号
     */
    private val signalText by lazy {
        findViewById<TextView>(R.id.tv_signal)
    }
    private val disposables by lazy {
        CompositeDisposable()
    }

    /**
     * 通话时长
     */
    private val durationText by lazy {
        findViewById<TextView>(R.id.tv_duration)
    }

    /**
     * 房间号
     */
    private val roomNumberText by lazy {
        findViewById<TextView>(R.id.tv_room_number)
    }

    /**
     * 【下】
     */
    private val bottomBar by lazy {
        findViewById<View>(R.id.bottom_bar)
    }

    /**
     * 切换摄像头
     */
    private val switchCameraButton by lazy {
        findViewById<View>(R.id.iv_switch_camera)
    }
    private val cameraText by lazy {
        findViewById<TextView>(R.id.tv_camera)
    }
    private val voiceText by lazy {
        findViewById<TextView>(R.id.tv_voice)
    }
    private val personText by lazy {
        findViewById<TextView>(R.id.tv_person)
    }
    private val personCountText by lazy {
        findViewById<TextView>(R.id.tv_person_count)
    }
    private val actionText by lazy {
        findViewById<TextView>(R.id.tv_action)
    }
    private val exitText by lazy {
        findViewById<TextView>(R.id.tv_exit)
    }

    /**
     * 控件集合
     */
    private val groupVisibility by lazy {
        findViewById<View>(R.id.group_visibility)
    }

    /**
     * Posted with a delay by showControls so that the control group hides itself after
     * TOOLBAR_HIDE_TIMEOUT.
     */
    private val hideControlsRunnable = Runnable {
        hideControls()
    }

    /**
     * 麦克风状态[HAND_UP,HAND_DOWN,END_SPEACH]
     */
    private var handState: String? = null
    /**
     * Created while the activity is constructed on the main thread, so hideControlsRunnable runs
     * on the main thread.
     */
    private val handler = Handler()

    /**
     * 本地视频信息
     */
    private var localVideoInfo: VideoInfo? = null

    /**
     * rosterWrapper
     */
    private var rosterWrapper: RosterWrapper? = null

    /**
     * Receives the debounced rotation target from the orientation listener; arg1 carries a Surface
     * rotation value for handleOrientationChange.
     */
    private val orientationHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_ORIENTATION_CHANGED) {
                handleOrientationChange(msg.arg1)
            }
        }
    }

    /**
     * Gates orientation handling: it is cleared when the device cannot report orientation or when
     * the activity is destroyed, and no rotation message is sent while it is false.
     */
    private var orientationEnabled: Boolean = true
    /**
     * Local mirror of the camera mute state; the SDK has no getter here, so this flag is the
     * source used for toggling.
     */
    private var videoMuted: Boolean = false

    /**
     * ----------------主持会议----------------
     */
    private val hostMeetingLayout by lazy {
        findViewById<LinearLayout>(R.id.ll_host_meeting)
    }

    private val whiteboardWebView by lazy {
        findViewById<X5WebView>(R.id.wb_meeting)
    }

    private val conversationRecordingLayout by lazy {
        findViewById<LinearLayout>(R.id.ll_conversation_recording)
    }

    private val recordingIconView by lazy {
        findViewById<ImageView>(R.id.iv_video_recording_icon)
    }
    private val stopRecordView by lazy {
        findViewById<ImageView>(R.id.iv_stop_record)
    }

    /**
     * 锁定画面布局
     */
    private val lockPeopleLayout by lazy {
        findViewById<LinearLayout>(R.id.layout_lock_people)
    }

    /**
     * Created lazily with mContext, so it is first built in initEventAndData.
     */
    private val orientationListener by lazy {
        YourOrientationEventListener(mContext)
    }
    private val operationVolumeView by lazy {
        findViewById<View>(R.id.operation_volume_brightness)
    }
    /**
     * Volume overlay bound to operationVolumeView; the volume keys in onKeyDown and the
     * speaker-mute callback both route through it.
     */
    private val volumeManager by lazy {
        VolumeManager(mContext, operationVolumeView, 0)
    }

    override fun getCallActivity(): Activity {
        return this
    }

    override fun getLayout(): Int {
        return R.layout.conference_activity_room
    }

    /**
     * Reports a 0 by 0 main cell size to the call presenter.
     */
    override fun getMainCellSize(): IntArray {
        return intArrayOf(0, 0)
    }

    override fun hideInviteCall() {

    }

    override fun hideProgress() {
        dismissLoading()
    }

    /**
     * 初始化事件
     */
    override fun initEventAndData() {
        // Setup order matters: the presenter is constructed before the video fragment is loaded,
        // and presenter?.start runs only if setPresenter has been called by this point. The video
        // callback is registered before rendering starts.
        roomNumberText.text = callNumber

        XyCallPresenter(this)
        loadRootFragment(R.id.fl_video_container, speakerVideoFragment)
        presenter?.start()
        speakerVideoFragment.setVideoCallback(this)
        speakerVideoFragment.startRender()

        // The listener is enabled only when the device can detect orientation. Otherwise
        // orientationEnabled is cleared, so onDestroy and the listener itself skip all orientation
        // work.
        if (orientationEnabled && orientationListener.canDetectOrientation()) {
            orientationListener.enable()
        } else {
            orientationListener.disable()
            orientationEnabled = false
        }
        whiteboardWebView.loadUrl("")
    }

    /**
     * 根据设备角度计算目标旋转方向，延时交给 orientationHandler 处理
     */
    private inner class YourOrientationEventListener(context: Context) :
        OrientationEventListener(context) {
        /**
         * Last rotation target sent, starting at -1, so repeated readings in the same sector do
         * not queue duplicate messages.
         */
        var lastOrientation: Int = -1

        /**
         * The platform reports -1 when the device is flat or the angle is unknown; those readings
         * are ignored.
         */
        override fun onOrientationChanged(orientation: Int) {
            if (orientation != -1) {
                val config = resources.configuration
                val nextOrientation: Int = -1
                val current = config.orientation
                // The angle is bucketed into four sectors. Each sector yields -1 when the current
                // configuration already matches it, or a rotation target otherwise. For example,
                // 100 degrees falls in the 45 to 135 sector and yields Surface.ROTATION_180 unless
                // current equals the reverse-landscape value.
                val newOrientation =
                    if (orientation >= 0 && orientation < 45 || orientation > 315) {
                        if (current == Configuration.ORIENTATION_PORTRAIT || current == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                            nextOrientation
                        } else Surface.ROTATION_0
                    } else if (225 <= orientation && orientation < 316) {
                        if (current == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            nextOrientation
                        } else Surface.ROTATION_270
                    } else if (45 <= orientation && orientation < 135) {
                        if (current == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                            nextOrientation
                        } else Surface.ROTATION_180
                    } else if (135 <= orientation && orientation < 225) {
                        if (current == Configuration.ORIENTATION_PORTRAIT || current == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                            nextOrientation
                        } else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    } else nextOrientation
                // A new target cancels any pending message and is posted 100 ms later, so only the
                // last target in a burst of readings is applied.
                if (orientationEnabled) {
                    if (newOrientation != -1 && newOrientation != lastOrientation) {
                        lastOrientation = newOrientation
                        orientationHandler.removeMessages(MSG_ORIENTATION_CHANGED)
                        val message = orientationHandler.obtainMessage(
                            MSG_ORIENTATION_CHANGED,
                            lastOrientation,
                            0
                        )
                        orientationHandler.sendMessageDelayed(message, 100)
                    }
                }
            }
        }
    }

    /**
     * Each tap listener talks to NemoSDK first and then updates the matching button. The empty
     * handlers on topBar and bottomBar make taps on the bars do nothing else.
     */
    override fun initListeners() {
        volumeManager.setMuteCallback { muted ->
            NemoSDK.getInstance().setSpeakerMute(muted)
        }
        rxClick(topBar) {

        }

        rxClick(bottomBar) {

        }

        //切换摄像机
        rxClick(switchCameraButton) {
            // The target facing is chosen from the flag before it is flipped, so each tap
            // alternates front and back, starting from the value read in onStart.
            NemoSDK.getInstance()
                .switchCamera(if (!isFrontCamera) Camera.CameraInfo.CAMERA_FACING_FRONT else Camera.CameraInfo.CAMERA_FACING_BACK)
            isFrontCamera = !isFrontCamera
        }

        //视频
        rxClick(cameraText) {
            // The local flag is toggled first and then pushed to both the SDK and the UI, keeping
            // all three in step.
            videoMuted = !videoMuted
            NemoSDK.getInstance().setVideoMute(videoMuted)
            applyVideoMute(videoMuted)
        }

        //语音
        rxClick(voiceText) {
            // The microphone permission is checked on every tap; if it is refused, the dialog that
            // links to app settings is shown instead.
            requestAudio { granted ->
                if (granted) {
                    onMicButtonClicked()
                } else {
                    showRecordPermissionDialog()
                }
            }
        }

        //退出
        rxClick(exitText) {
            exitMeeting()
        }

        //名单
        rxClick(personText) {
            // The controls are hidden before the host panel is toggled, so the panel and the
            // control group are not shown together.
            hideControls()
            if (hostMeetingLayout.visibility == View.VISIBLE) {
                hideHostMeetingPanel()
            } else {
                showHostMeetingPanel()
            }
        }

        //操作
        rxClick(actionText) {
            showActionPopup()
        }

        rxClick(stopRecordView) {
            showStopRecordDialog()
        }

        rxClick(lockPeopleLayout) {
            // Unlocking the layout in the fragment and hiding this hint go together;
            // onLockLayoutChanged shows the hint again when a speaker is locked.
            speakerVideoFragment.unlockLayout()
            lockPeopleLayout.gone()
        }
    }

    /**
     * Rebuilds the host panel constraints only while the panel is visible. It clones the current
     * root constraints, clears the panel's own constraints and pins the panel to the end and
     * bottom edges. In landscape it also pins the top, uses a 10:9 ratio and pads the whiteboard
     * by the status bar height. In portrait it pins the start edge, uses a 3:5 ratio and removes
     * the padding.
     */
    private fun adjustBottomBarLayout() {
        if (hostMeetingLayout.isVisible()) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(rootLayout)
            constraintSet.clear(hostMeetingLayout.id)
            constraintSet.connect(hostMeetingLayout.id, ConstraintSet.END, rootLayout.id, ConstraintSet.END)
            constraintSet.connect(hostMeetingLayout.id, ConstraintSet.BOTTOM, rootLayout.id, ConstraintSet.BOTTOM)
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                constraintSet.connect(hostMeetingLayout.id, ConstraintSet.TOP, rootLayout.id, ConstraintSet.TOP)
                constraintSet.setDimensionRatio(hostMeetingLayout.id, "h,10:9")
                whiteboardWebView.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
            } else {
                constraintSet.setDimensionRatio(hostMeetingLayout.id, "h,3:5")
                whiteboardWebView.setPadding(0, 0, 0, 0)
                constraintSet.connect(hostMeetingLayout.id, ConstraintSet.START, rootLayout.id, ConstraintSet.START)
            }
            constraintSet.applyTo(rootLayout)
        }
    }

    /**
     * Built once on the first tap and reused afterwards; hideControls dismisses it.
     */
    private var actionLayer: Layer? = null
    /**
     * The first two lambdas switch actionText between its _p and _n icons, and the last one
     * handles recording. Recording needs the recordPermission extra and an authorized SDK account.
     * If a recording is already flagged, the stop dialog is shown. Otherwise the shared flag is
     * set before setRecording(true) runs, so a second tap during the request asks to stop instead.
     */
    private fun showActionPopup() {
        if (actionLayer == null) {
            actionLayer = AnyLayerUtil.showActionPop(actionText, {
                actionText.setDrawable(0, R.drawable.conference_ic_room_action_p, 0, 0)
            }, {
                actionText.setDrawable(0, R.drawable.conference_ic_room_action_n, 0, 0)
            }, {
            }, {
                if (!recordPermission) {
                    toast("只有会议创建者可进行会议录制")
                    return@showActionPop
                }
                if (NemoSDK.getInstance().isAuthorize()) {
                    if (recordingState) {
                        showStopRecordDialog()
                    } else {
                        recordingState = true
                        setRecording(true)
                    }
                } else {
                    toast("端终号不可录制")
                }
            })
        }
        actionLayer?.show()
    }

    /**
     * Updates only the view side, meaning the fragment and the camera icon; callers send the mute
     * to NemoSDK themselves.
     */
    private fun applyVideoMute(muted: Boolean) {
        speakerVideoFragment.setVideoMute(muted)
        cameraText.setDrawable(
            0,
            if (muted) R.drawable.conference_ic_room_camera_p else R.drawable.conference_ic_room_camera_n,
            0,
            0
        )
    }

    /**
     * The first argument to enableMic is the mute state and notifyRemote is passed through
     * unchanged. The fragment and the voice icon are updated right away, whatever the SDK later
     * reports.
     */
    private fun setMicMute(mute: Boolean, notifyRemote: Boolean) {
        NemoSDK.getInstance().enableMic(mute, notifyRemote)
        speakerVideoFragment.setMicMute(mute)
        voiceText.setDrawable(
            0,
            if (mute) R.drawable.conference_ic_room_voice_muted else R.drawable.conference_ic_room_voice_unmute,
            0,
            0
        )
    }

    /**
     * With the mic allowed, the button toggles against the SDK's current mute state. When the host
     * has disabled the mic, it steps through the hand cycle instead: HAND_UP calls handUp and
     * moves to HAND_DOWN, HAND_DOWN calls handDown and returns to HAND_UP, and END_SPEACH calls
     * endSpeech and returns to HAND_UP. A null handState does nothing.
     */
    private fun onMicButtonClicked() {
        if (micAllowed) {
            val muted = !NemoSDK.getInstance().isMicMuted
            setMicMute(muted, true)
        } else {
            val state = handState ?: return
            when (state) {
                "HAND_UP" -> {
                    NemoSDK.getInstance().handUp()
                    handState = "HAND_DOWN"
                    voiceText.setDrawable(0, R.drawable.conference_ic_room_hand_down, 0, 0)
                    voiceText.text = "取消举手"
                }
                "HAND_DOWN" -> {
                    NemoSDK.getInstance().handDown()
                    handState = "HAND_UP"
                    voiceText.setDrawable(0, R.drawable.conference_ic_room_hand_up, 0, 0)
                    voiceText.text = "举手发言"
                }
                "END_SPEACH" -> {
                    NemoSDK.getInstance().endSpeech()
                    handState = "HAND_UP"
                    voiceText.setDrawable(0, R.drawable.conference_ic_room_hand_up, 0, 0)
                    voiceText.text = "举手发言"
                }
            }
        }
    }

    /**
     * 申请麦克风权限
     */
    private fun showRecordPermissionDialog() {
        // Offers a jump to the app's system settings so the user can grant the microphone
        // permission by hand.
        createDialog(
            title = "权限申请",
            content = "需要获取您的麦克风权限，以便于可以正常使用视频会议麦克风功能!",
            positiveText = "去授权",
            onPositive = {
                JumpPermissionManagement.goToSetting(mContext)
            },
            negativeText = "取消"
        ).show()
    }

    /**
     * 退出会议时释放资源
     */
    private fun releaseSdk() {
        // Hangup runs first, then the layout and camera held by the SDK are released.
        val instance = NemoSDK.getInstance()
        instance.hangup()
        instance.releaseLayout() // 释放NemoSDK占有的layout资源
        instance.releaseCamera() // 释放NemoSDK占有的Camera资源
    }

    /**
     * Hides the dark status bar style and applies the window flags before ImmersionBar initializes
     * the bars.
     */
    override fun initWindowFlags() {
        setShowDarkStatus(false)
        window.run {
            //锁屏时显示并解除锁屏
            addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
            //点亮屏幕并保持屏幕常亮
            addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        ImmersionBar.with(this).init()
    }

    /**
     * Armed by the first back press and cleared by a Timer after 2000 ms; a second press while it
     * is set exits the meeting.
     */
    private var backPressedOnce: Boolean = false
    /**
     * An open host panel takes the first back press. Otherwise the first press shows a hint and
     * arms the flag, and a second press within 2000 ms leaves through exitMeeting. The Timer
     * resets the flag on its own thread and then cancels itself.
     */
    override fun onBackPressedSupport() {
        if (hostMeetingLayout.isVisible()) {
            hideHostMeetingPanel()
            return
        }
        if (!backPressedOnce) {
            backPressedOnce = true
            this.toast("再按一次即可退出")
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    backPressedOnce = false
                    timer.cancel()
                }
            }, 2000)
        } else {
            exitMeeting()
        }
    }

    /**
     * The host panel constraints depend on the orientation, so they are rebuilt after every
     * configuration change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        adjustBottomBarLayout()
    }

    /**
     * Disposing stops the duration ticker. The orientation listener is disabled only if it was
     * enabled. A recording still flagged in the shared companion state is stopped before the
     * fragment and the volume manager are torn down.
     */
    override fun onDestroy() {
        super.onDestroy()

        disposables.dispose()
        presenter?.onDestroy()
        screenPresenter?.onDestroy()
        if (orientationEnabled) {
            orientationListener.disable()
            orientationEnabled = false
        }
        if (recordingState) {
            stopRecord()
        }
        speakerVideoFragment.onDestroy()
        volumeManager.onDestroy()
    }

    override fun onFullScreenChanged(videoCell: VideoCell?) {

    }

    /**
     * Volume keys are routed to the in-call volume overlay, and returning true consumes them so
     * that the default key handling does not run.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            volumeManager.onVolumeDown()
            return true
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            volumeManager.onVolumeUp()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The lock hint is shown only for a positive speaker id; an id of 0 or below hides it.
     */
    override fun onLockLayoutChanged(lockedSpeakerId: Int) {
        lockPeopleLayout.visible {
            lockedSpeakerId > 0
        }
    }

    override fun onResume() {
        super.onResume()
        screenPresenter?.hideFloatView()
    }

    /**
     * The roster is kept for onSpeakerChanged, and the count label shows totalNumber as given.
     */
    override fun onRosterChanged(totalNumber: Int, rosters: RosterWrapper?) {
        rosterWrapper = rosters
        personCountText.text = "$totalNumber"
    }

    /**
     * Builds a list of speaker names separated by full-width semicolons by matching each speaker's
     * callUri against roster device ids and the local remoteID. For example, one roster match
     * named A plus the local user B gives "A；B；". Nothing happens for an empty speaker list or
     * before any roster has arrived, and the result is only logged.
     */
    override fun onSpeakerChanged(speakers: List<Speaker>?) {
        if (speakers.isNullOrEmpty()) return
        val rosterWrapper = rosterWrapper
        if (rosterWrapper != null) {
            val rosters = rosterWrapper.rosters
            val builder = StringBuilder()
            for (speaker in speakers) {
                for (roster in rosters) {
                    if (speaker.callUri == roster.deviceId) {
                        builder.append(roster.deviceName).append("；")
                    }
                }
                if (localVideoInfo != null) {
                    if (speaker.callUri == localVideoInfo?.remoteID) {
                        builder.append(localVideoInfo?.remoteName).append("；")
                    }
                }
            }
            val contents = getString(R.string.str_speakers, builder.toString())
            LogUtil.e(contents)
        }
    }

    /**
     * The front-camera flag is set from the SDK's default camera id. The camera is then released
     * and requested again, in that order, so the SDK holds a fresh camera each time the activity
     * becomes visible.
     */
    override fun onStart() {
        super.onStart()
        isFrontCamera = NemoSDK.defaultCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT
        NemoSDK.getInstance().releaseCamera()
        NemoSDK.getInstance().requestCamera()
    }

    /**
     * An active screen share is told the activity stopped. The background hint is shown only when
     * the whole app has left the foreground, not on every stop.
     */
    override fun onStop() {
        super.onStop()
        screenPresenter?.apply {
            if (isSharingScreen) {
                onStop()
            }
        }
        if (!ActivityUtils.isAppForeground(this)) {
            toast("视频通话退到后台，请从通知栏查看通话")
        }
    }

    override fun onVideoCellDoubleTap(videoCell: VideoCell): Boolean {
        return false
    }

    /**
     * This tap handler, the single-tap handler and the whiteboard handler share one rule: an open
     * host panel is closed first; otherwise the controls flip between shown and hidden.
     */
    override fun onVideoCellGroupClicked(videoCell: View?) {
        if (hostMeetingLayout.isVisible()) {
            hideHostMeetingPanel()
            return
        }
        toggleControls(controlsVisible)
    }

    /**
     * Returning false leaves the tap unconsumed for the caller.
     */
    override fun onVideoCellSingleTapConfirmed(videoCell: VideoCell): Boolean {
        if (hostMeetingLayout.isVisible()) {
            hideHostMeetingPanel()
            return false
        }
        toggleControls(controlsVisible)
        return false
    }

    override fun onWhiteboardClicked() {
        if (hostMeetingLayout.isVisible()) {
            hideHostMeetingPanel()
            return
        }
        toggleControls(controlsVisible)
    }

    override fun showAiFace(faceParam: AIParam?, fromSpeaker: Boolean) {

    }

    /**
     * Marks the call connected so that later conference-management updates also reach the
     * fragment. It starts the duration ticker, shows the controls and gives the fragment the local
     * stream. The initial mute extras from the intent are applied next; audio is muted only when
     * the host has not already disabled the mic. Large screens that are in landscape tell the SDK
     * to use ROTATION_270.
     */
    override fun showCallConnected() {
        callConnected = true
        startCallTimer()
        showControls()

        speakerVideoFragment.setLocalVideoInfo(createLocalVideoInfo())

        if (intent.getBooleanExtra("muteVideo", false)) {
            videoMuted = true
            NemoSDK.getInstance().setVideoMute(videoMuted)
            applyVideoMute(videoMuted)
        }

        if (intent.getBooleanExtra("muteAudio", false) && micAllowed) {
            setMicMute(true, true)
        }
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            && isLargeScreen(this)
        ) {
            NemoSDK.getInstance().setOrientation(Surface.ROTATION_270)
        }
    }

    /**
     * 创建本地视频信息
     */
    private fun createLocalVideoInfo(): VideoInfo {
        // Describes the local stream with the SDK's local stream id and the current user's name
        // and id. The remoteID is built as a SOFT uri from the user id. The object is also kept in
        // localVideoInfo so that onSpeakerChanged can name the local user.
        val videoInfo = VideoInfo()
        videoInfo.layoutVideoState = "kLayoutStateReceived"
        videoInfo.dataSourceID = NemoSDK.getLocalVideoStreamID()
        videoInfo.videoMuteReason = "MuteByUser"
        videoInfo.remoteName = NemoSDK.getInstance().userName
        videoInfo.participantId = NemoSDK.getInstance().userId.toInt()
        videoInfo.remoteID = RemoteUri.generateUri(NemoSDK.getInstance().userId.toString(), "SOFT")
        localVideoInfo = videoInfo
        return videoInfo
    }

    /**
     * An empty hint from XyErrorUtil skips the toast, but the activity finishes in every case.
     */
    override fun showCallDisconnected(disconnectReason: String?) {
        val hint: CharSequence = XyErrorUtil.errorHint(disconnectReason)
        if (hint.isNotEmpty()) {
            toast(hint)
        }
        finish()
    }

    override fun showCallIncoming(
        callType: Int,
        remoteNumber: String?,
        remoteDisplayName: String?
    ) {

    }

    override fun showCallOutGoing(remoteNumber: String?) {

    }

    override fun showCaptionNotification(caption: String?, from: String?) {

    }

    /**
     * 切换麦克风状态
     */
    override fun showConfMgmtStateChanged(
        operation: String?,
        disabled: Boolean,
        chairmanUri: String?
    ) {
        // The chairman badge is hidden when chairmanUri is null or empty. micAllowed follows
        // !disabled, and with disabled set the voice button switches to the hand cycle. For
        // "mute", the SDK mic is muted and the button shows either forced mute (hand up) or plain
        // muted. For "unmute", the mic is opened, and with disabled set the button becomes
        // END_SPEACH, letting the user end a granted speech. An empty operation changes only the
        // button. For example, "mute" with disabled=true leaves handState at HAND_UP, so the next
        // tap calls handUp.
        LogUtil.e("operation=$operation,isMuteIsDisabled=$disabled,chairmanUri=$chairmanUri")
        val chaireManLayout = findViewById<View>(R.id.ll_chairman_mode)
        chaireManLayout.gone {
            chairmanUri.isNullOrEmpty()
        }

        micAllowed = !disabled
        if (!operation.isNullOrEmpty()) {
            if (operation.equals("mute", true)) {
                NemoSDK.getInstance().enableMic(true, disabled)
                if (disabled) {
                    showForcedMuteState()
                } else {
                    showMicMutedState()
                }

                if (callConnected) {
                    speakerVideoFragment.setMicMute(true)
                }
            } else if (operation.equals("unmute", true)) {
                NemoSDK.getInstance().enableMic(false, false)
                if (disabled) {
                    handState = "END_SPEACH"
                    voiceText.setDrawable(0, R.drawable.conference_ic_room_voice_unmute, 0, 0)
                    voiceText.text = "结束发言"
                } else {
                    voiceText.setDrawable(0, R.drawable.conference_ic_room_voice_unmute, 0, 0)
                    voiceText.text = "麦克风"
                }

                if (callConnected) {
                    speakerVideoFragment.setMicMute(false)
                }
            }
        } else {
            if (disabled) {
                showForcedMuteState()
            } else {
                showMicMutedState()
            }
        }

    }

    /**
     * Puts the voice button into the hand-raise start state; the next tap goes through the HAND_UP
     * branch of onMicButtonClicked.
     */
    private fun showForcedMuteState() {
        toast("主持人强制静音, 请举手发言")
        handState = "HAND_UP"
        voiceText.setDrawable(0, R.drawable.conference_ic_room_hand_up, 0, 0)
        voiceText.text = "举手发言"
    }

    /**
     * The toast is shown only after connecting, since notices can arrive earlier; the button is
     * updated either way.
     */
    private fun showMicMutedState() {
        if (callConnected) {
            toast("您已被静音")
        }
        voiceText.setDrawable(0, R.drawable.conference_ic_room_voice_muted, 0, 0)
        voiceText.text = "麦克风"
    }

    override fun showFaceView(faceViews: List<FaceView?>?) {
        speakerVideoFragment.videoView.showFaceView(faceViews)
    }

    /**
     * The literal "[]" selects the transfer message. Any other message has its brackets removed
     * and its double quotes replaced by spaces, then is placed between the top and bottom strings.
     * For example, ["12","34"] becomes " 12 , 34 ".
     */
    override fun showIMNotification(message: String?) {
        if ("[]" == message) {
            toast(R.string.im_notification_ccs_transfer)
            return
        }
        val queueNumbers: String? =
            message?.replace("[", "")?.replace("]", "")?.replace('\"', ' ')?.replace('\"', ' ')
        val notification = String.format(
            "%s%s%s",
            resources.getString(R.string.queen_top_part),
            queueNumbers,
            resources.getString(R.string.queen_bottom_part)
        )
        toast(notification)
    }

    override fun showInviteCall(callType: Int, remoteNumber: String?, remoteDisplayName: String?) {

    }

    override fun showKickout(reason: Int, remoteDisplayName: String?) {
        toast("检测到您的其他设备已重新进入该会议，当前设备已被系统自动移除")
        finish()
    }

    /**
     * 信号强度
     */
    override fun showNetLevel(netLevel: Int) {
        // The level text is placed into the signal format string.
        signalText.text = getString(R.string.conference_signal_format, levelToText(netLevel))
    }

    /**
     * Maps 4 through 1 to the graded texts from best to worst; 0 and every other value give the
     * none text.
     */
    private fun levelToText(netLevel: Int): String {
        return when (netLevel) {
            4 -> {
                "优"
            }
            3 -> {
                "良"
            }
            2 -> {
                "中"
            }
            1 -> {
                "差"
            }
            0 -> "无"
            else -> "无"
        }
    }

    override fun showProgress() {
        showLoading()
    }

    /**
     * 录制状态
     */
    override fun showRecordStatusNotification(
        recordingState: RecordingState,
        startRecordUser: String?,
        ifCanStopRecording: Boolean
    ) {
        // The stop permission is stored in the shared companion state before the branch. Starting
        // shows the recording bar and shows the stop button only when stopping is allowed. The
        // icon blinks with a 500 ms alpha fade from 1 to 0 that repeats in reverse without end.
        // Stopping clears the shared flag, stops the blink and hides the bar.
        recordingCanStop = ifCanStopRecording
        if (recordingState === RecordingState.RECORDING_STATE_STARTING) {
            // 录制开始
            val alphaAnim = AlphaAnimation(1.0f, 0.0f)
            alphaAnim.duration = 500
            alphaAnim.fillBefore = true
            alphaAnim.interpolator = LinearInterpolator()
            alphaAnim.repeatCount = Animation.INFINITE
            alphaAnim.repeatMode = Animation.REVERSE

            conversationRecordingLayout.visible()
            stopRecordView.visible {
                ifCanStopRecording
            }
            recordingIconView.startAnimation(alphaAnim)

        } else if (recordingState === RecordingState.RECORDING_STATE_STOPING) {
            // 结束录制
            ConferenceRoomActivity.recordingState = false
            recordingIconView.clearAnimation()
            conversationRecordingLayout.gone()
        }
    }

    /**
     * 视频来源
     */
    override fun showVideoDataSourceChange(
        videoInfoList: MutableList<VideoInfo>?,
        conference: Boolean
    ) {
        // A conference source change that arrives while the app is in the background brings the
        // task back to the front, unless a screen share is running.
        if (conference && !ActivityUtils.isAppForeground(this@ConferenceRoomActivity)) {
            if (screenPresenter?.isSharingScreen != true) {
                ActivityUtils.moveTaskToFront(this@ConferenceRoomActivity)
            }
        }
        this.videoInfoList = videoInfoList
        speakerVideoFragment.setRemoteVideoInfo(videoInfoList, conference)
    }

    /**
     * Reason codes 1 to 5 each select a hint; any other code gives null, and no toast is shown.
     */
    override fun showVideoStatusChange(reason: Int) {
        val hint: String? = when (reason) {
            1 -> {
                "本地网络不稳定"
            }
            3 -> {
                "对方网络不稳定"
            }
            4 -> {
                "网络不稳定，请稍候"
            }
            5 -> {
                "WiFi信号不稳定"
            }
            2 -> {
                "系统忙，视频质量降低"
            }
            else -> {
                null
            }
        }
        if (!hint.isNullOrEmpty()) {
            toast(hint)
        }
    }

    override fun updateSharePictures(state: NemoSDKListener.NemoDualState?) {

    }

    override fun updateShareScreen(state: NemoSDKListener.NemoDualState?) {

    }

    /**
     * The call presenter registers itself here; this is the only place that assigns presenter.
     */
    override fun setPresenter(p: XyCallContract.Presenter?) {
        presenter = p
    }

    /**
     * The shared flag is cleared before the stop request, so onDestroy will not stop the recording
     * a second time.
     */
    private fun stopRecord() {
        recordingState = false
        setRecording(false)
    }

    /**
     * Starting is asynchronous. The SDK callbacks are moved to the main thread; a failure clears
     * the shared flag and shows the error hint, and a success shows the recording bar with
     * stopping allowed. Stopping is immediate: it stops in the SDK, clears the flag, hides the bar
     * and shows the record notice.
     */
    private fun setRecording(record: Boolean) {
        if (record) {
            NemoSDK.getInstance().startRecord(callNumber, object : RecordCallback {
                override fun onFailed(errors: String) {
                    observeOnMainThread {
                        recordingState = false
                        val hint: CharSequence = XyErrorUtil.errorHint(errors)
                        toast("录制失败" + hint)
                    }
                }

                override fun onSuccess() {
                    observeOnMainThread {
                        showRecordStatusNotification(
                            RecordingState.RECORDING_STATE_STARTING,
                            NemoSDK.getInstance().userName,
                            true
                        )
                    }
                }
            })
        } else {
            NemoSDK.getInstance().stopRecord()
            recordingState = false
            showRecordStatusNotification(
                RecordingState.RECORDING_STATE_STOPING,
                NemoSDK.getInstance().userName, true
            )
            toast(R.string.third_conf_record_notice)
        }
    }

    /**
     * The panel is laid out before the whiteboard loads. meetingHost is loaded only when the web
     * view has no page or shows about:blank, so reopening the panel keeps the current page.
     */
    private fun showHostMeetingPanel() {
        hostMeetingLayout.visible()
        adjustBottomBarLayout()
        if (whiteboardWebView.url.isNullOrEmpty()||whiteboardWebView.url == "about:blank") {
            whiteboardWebView.loadUrl(meetingHost)
        }
    }

    private fun hideHostMeetingPanel() {
        if (hostMeetingLayout.isVisible()) {
            hostMeetingLayout.gone()
        }
    }
    /**
     * Tracks whether the control group is shown; toggleControls reads it to decide which way to
     * switch.
     */
    private var controlsVisible: Boolean = false

    /**
     * Receives the current visibility: true hides the controls, false shows them and restarts the
     * auto-hide delay.
     */
    private fun toggleControls(visible: Boolean) {
        if (visible) {
            hideControls()
        } else {
            showControls()
        }
    }

    /**
     * Confirming calls stopRecord; cancelling leaves the recording running.
     */
    private fun showStopRecordDialog() {
        createDialog(
            title = "结束录制",
            content = "结束录制后可通过“会议详情”-“会议录像”查看录制文件",
            positiveText = getString(R.string.common_ensure),
            onPositive = {
                stopRecord()
            },
            negativeText = getString(R.string.common_cancel),
        ).show()
    }

    /**
     * Also dismisses the action popup, so it never stays open over hidden controls.
     */
    private fun hideControls() {
        this.controlsVisible = false
        groupVisibility.gone()
        actionLayer?.dismiss()
    }

    /**
     * Any earlier ticker is cleared first, so reconnecting does not run two timers. The interval
     * emits 0 after the first second and counts up by one each second. Each value is formatted on
     * the main thread for the duration label.
     */
    private fun startCallTimer() {
        if (!disposables.isDisposed) {
            disposables.clear()
        }
        disposables.add(
            Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    durationText.text = CommonTime.formatTime(it)
                }
        )
    }

    /**
     * Showing is idempotent. The pending auto-hide is always replaced, so each call restarts the
     * TOOLBAR_HIDE_TIMEOUT countdown.
     */
    private fun showControls() {
        if (!controlsVisible) {
            this.controlsVisible = true
            groupVisibility.visible()
        }
        handler.removeCallbacks(hideControlsRunnable)
        handler.postDelayed(hideControlsRunnable, TOOLBAR_HIDE_TIMEOUT)
    }

    private fun setLandscape2(landscape: Boolean) {
        speakerVideoFragment.setLandscape(landscape)
    }

    /**
     * ROTATION_0 switches to portrait only when no whiteboard is showing; ROTATION_180 and
     * ROTATION_270 map to reverse and normal landscape. Each case sets the requested orientation,
     * tells the SDK the rotation and tells the fragment whether it is landscape. Any other value
     * is ignored.
     */
    private fun handleOrientationChange(orientation: Int) {
        if (orientation == Surface.ROTATION_0) {
            if (!SpeakerVideoGroup.isShowingWhiteboard()) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                NemoSDK.getInstance().setOrientation(Surface.ROTATION_0)
                setLandscape2(false)
            }
        } else if (orientation == Surface.ROTATION_180) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            NemoSDK.getInstance().setOrientation(Surface.ROTATION_180)
            setLandscape2(true)
        } else if (orientation == Surface.ROTATION_270) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            NemoSDK.getInstance().setOrientation(Surface.ROTATION_270)
            setLandscape2(true)
        }
    }


    /**
     * Masks the size bits of screenLayout and treats LARGE and above, such as XLARGE, as large.
     */
    private fun isLargeScreen(context: Context): Boolean {
        val screenLayoutSize = context.resources.configuration.screenLayout and
                Configuration.SCREENLAYOUT_SIZE_MASK
        return screenLayoutSize >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    /**
     * Shared by all instances of the activity, so the recording flags outlive a single screen.
     */
    companion object {
        /**
         * Delay in milliseconds before showControls hides the controls again.
         */
        const val TOOLBAR_HIDE_TIMEOUT: Long = 5000
        /**
         * Message code used only between the orientation listener and orientationHandler.
         */
        const val MSG_ORIENTATION_CHANGED: Int = 60001

        /**
         * Whether a recording is started or running. It is set before the SDK confirms, cleared on
         * failure, on stop or on a stop notification, and checked in onDestroy.
         */
        var recordingState: Boolean = false
        /**
         * Last stop permission passed to showRecordStatusNotification.
         */
        var recordingCanStop: Boolean = true
    }
}
