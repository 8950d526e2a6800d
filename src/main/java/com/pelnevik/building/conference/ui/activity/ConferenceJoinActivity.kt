/*
 * The join screen lets the user type a room number and join a video meeting. The join button is
 * enabled only while the field has text, and a click asks the presenter to look the room up. The
 * result comes back through setDetail, which turns away ended rooms and an uninitialised SDK,
 * stores the room in roomItem and then requests camera and audio permissions. joinMeeting then
 * does one of three things: it shows the permission dialog, it logs in directly, or it asks for
 * the meeting password first. Login ensures an SDK session before makeCall places the call, and on
 * success makeCall routes to the room screen.
 */
package com.pelnevik.building.conference.ui.activity

import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.valvirex.sdk.otf.NemoSDK
import com.pelnevik.building.common.ext.createDialog
import com.pelnevik.building.common.ext.requestCameraAudio
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.utils.InputMethodUtil
import com.pelnevik.building.common.utils.JumpPermissionManagement
import com.pelnevik.building.common.utils.SpLoginManager
import com.pelnevik.building.conference.R
import com.pelnevik.building.conference.config.XySdkConfig
import com.pelnevik.building.conference.contract.ConferenceJoinContract
import com.pelnevik.building.conference.data.protocol.ConferenceRoomItem
import com.pelnevik.building.conference.presenter.ConferenceJoinPresenter
import com.pelnevik.building.conference.util.AnyLayerUtil
import com.pelnevik.building.conference.util.XyErrorUtil
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.ext.textChanges
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.RouterErrorResult
import com.xiaojinzi.component.impl.RouterResult
import com.xiaojinzi.component.support.CallbackAdapter
import dagger.hilt.android.AndroidEntryPoint
import per.goweii.anylayer.Layer

@AndroidEntryPoint
@RouterAnno(desc = "视频会议-加入会议界面", host = "conference", path = "join")
class ConferenceJoinActivity :
    Hilt_ConferenceJoinActivity<ConferenceJoinPresenter>(),
    ConferenceJoinContract.View {
    /**
     * These views are found by findViewById on first access, so they must not be used before the
     * layout is inflated.
     */
    private val roomNumberView: EditText by lazy { findViewById(R.id.et_room_number) }
    private val cameraCheckBox: CheckBox by lazy { findViewById(R.id.cb_camera) }
    private val voiceCheckBox: CheckBox by lazy { findViewById(R.id.cb_voice) }
    private val joinButton: TextView by lazy { findViewById(R.id.btn_join) }
    /**
     * This is set only by setDetail once the room has passed the ended-status check. joinMeeting,
     * makeCall's route extras and the password dialog's check all read it later.
     */
    private var roomItem: ConferenceRoomItem? = null
    /**
     * Each showPasswordDialog call replaces this with a new layer.
     */
    private var passwordLayer: Layer? = null

    override fun getLayout(): Int {
        return R.layout.conference_activity_join
    }

    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)
        roomNumberView.requestFocus() //设置焦点,请求焦点
        InputMethodUtil.showInputDelay(mContext, roomNumberView) //自动弹出键盘
    }

    override fun initListeners() {
        joinButton.rxClick {
            InputMethodUtil.hiddenInputMethod(mContext)//关闭键盘
            // 查询会议室信息
            val roomNumberString = roomNumberView.text.toString().trim()
            // The room number is trimmed before lookup. A field holding only spaces still enables
            // the button but sends an empty string.
            mPresenter.loadDetail(roomNumberString)
        }
        roomNumberView.textChanges {
            // The untrimmed length is used, so one typed space is enough to enable joining.
            joinButton.isEnabled = it.length > 0
        }
    }

    override fun onStop() {
        super.onStop()
        InputMethodUtil.hiddenInputMethod(mContext)//关闭键盘
    }

    /**
     * A null detail is dropped with no message, leaving the screen as it was.
     */
    override fun setDetail(info: ConferenceRoomItem?) {
        if (info == null) {
            return
        }
        // 判断如果会议已结束，不能再进入
        if (info.status == 3) {
            toast("会议已结束")
            return
        }
        // The room is stored before the SDK check, so it stays set even when the SDK check then
        // stops the join.
        roomItem = info
        if (!ConferenceIndexActivity.initSdkSuccess) {
            toast("会议初始化失败")
            return
        }
        // Video needs both the camera and record-audio grants, while audio follows
        // isAudioPermission alone. For example, camera granted but record-audio denied gives
        // videoPermission false, which opens the permission dialog.
        requestCameraAudio({
            joinMeeting(true, true)
        }, { isCameraPermission, isAudioPermission, isRecordAudioPermission ->
            joinMeeting(
                isCameraPermission && isRecordAudioPermission,
                isAudioPermission
            )
        })
    }

    override fun showProgress() {
        showLoading()
    }

    override fun hideProgress() {
        dismissLoading()
    }

    override fun showError(code: Int, msg: String) {
        toast(msg)
    }

    /**
     * 设置打开摄像头和麦克风
     * @param videoPermission 是否有开启摄像头的权限
     * @param audioPermission 是否有开启麦克风的权限
     */
    private fun joinMeeting(videoPermission: Boolean, audioPermission: Boolean) {
        // Missing video permission blocks the join entirely, whatever the audio state.
        if (!videoPermission) {
            showPermissionDialog()
            return
        }
        val callNo = roomItem?.roomNumber
        val password = roomItem?.meetingPassword
        // A room with no number ends the join silently, with no feedback.
        if (callNo.isNullOrEmpty()) {
            return
        }
        // 进入视频会议
        if (password.isNullOrEmpty()) {
            // 用户身份
            login(callNo, password, audioPermission)
        } else {
            // The room's creator skips the password prompt. The same isCreateUser == 1 test later
            // sets recordPermission on the route.
            if (roomItem?.isCreateUser == 1) {
                // 主持人身份
                login(callNo, password, audioPermission)
            } else {
                // 参会人身份
                showPasswordDialog(callNo, password, audioPermission)
            }
        }
    }

    /**
     * 加入会议
     */
    private fun makeCall(
        callNumber: String,
        password: String?,
        audioPermission: Boolean,
        runnable: () -> Unit
    ) {
        // muteAudio is true if audio permission is missing or the voice box is unchecked. For
        // example, permission true with the box unchecked gives muteAudio true. muteVideo depends
        // only on the checkbox, because video permission was already required.
        val success: () -> Unit = {
            dismissLoading()
            runnable()
            Router.with(mContext).host("conference")
                .path("room")
                .putString("callNumber", callNumber)
                .putBoolean("muteVideo", !cameraCheckBox.isChecked)
                .putBoolean(
                    "muteAudio",
                    !audioPermission || !voiceCheckBox.isChecked
                )
                .putBoolean("recordPermission", roomItem?.isCreateUser == 1)
                .navigate(object : CallbackAdapter() {
                    override fun onError(errorResult: RouterErrorResult) {
                        mContext.toast(errorResult.error.message ?: "跳转失败")
                    }

                    override fun onSuccess(result: RouterResult) {
                        // This runs only after the route to the room screen has succeeded.
                        NemoSDK.getInstance().getRecordingUri(callNumber)
                    }
                })
        }
        // runnable is not called on failure, so the password layer stays open and the user can try
        // again after the password-error toast.
        val failure: (code: String?, message: String?) -> Unit = { code: String?, message: String? ->
            dismissLoading()
            if (code == "XYSDK:919004") {
                // 参会密码错误，重新输入密码
                toast("参会密码错误，请重新输入！")
            } else {
                toast(XyErrorUtil.errorHint(code))
            }
        }
        XySdkConfig.makeCall(
            callNumber, password, success, failure
        )
    }

    /**
     * 登录接口
     */
    private fun login(
        callNumber: String,
        password: String?,
        audioPermission: Boolean,
        runnable: () -> Unit = {}
    ) {
        // The login state is kept in SpLoginManager, so the SDK login runs only while that flag is
        // false.
        if (!SpLoginManager.getInstance().isXyLogin()) {
            // 未登录，先登录
            showLoading()
            // Loading stays visible after login succeeds, until makeCall's success or failure
            // callback dismisses it.
            XySdkConfig.login(success = { result ->
                // 保存登录状态
                SpLoginManager.getInstance().isXyLogin = true
                makeCall(callNumber, password, audioPermission, runnable)
            }, failure = { msg ->
                dismissLoading()
                // 保存登录状态
                SpLoginManager.getInstance().isXyLogin = false
                toast(msg)
            })
        } else {
            // Both paths show loading before makeCall, because makeCall's callbacks always dismiss
            // it.
            showLoading()
            // 已登录，直接进入会议
            makeCall(callNumber, password, audioPermission, runnable)
        }
    }

    private fun showPasswordDialog(callNumber: String, password: String, audioPermission: Boolean) {
        // Built anew on each look-up, so its callback joins the room just looked up.
        passwordLayer = AnyLayerUtil.showPasswordDialog(mContext) { layer ->
            val passwordEdit = layer.requireViewById<EditText>(R.id.et_name)
            // The typed password is checked locally against roomItem before any login or call is
            // attempted.
            val inputValue = passwordEdit.text?.toString()
            if (inputValue.isNullOrEmpty()) {
                // An empty entry shows the field's hint text as the prompt.
                toast(passwordEdit.hint ?: "")
                return@showPasswordDialog
            }
            if (inputValue != roomItem?.meetingPassword) {
                toast("会议密码不正确")
                return@showPasswordDialog
            }
            // The dialog's dismiss is passed as runnable, so it closes only once the call
            // succeeds.
            login(callNumber, password, audioPermission) { layer.dismiss() }
        }
        passwordLayer?.show()
    }

    private fun showPermissionDialog() {
        createDialog(
            title = "权限申请",
            content = "需要获取您的相机和麦克风权限，以便于可以正常使用视频会议功能!",
            positiveText = "去授权",
            onPositive = {
                goToPermissionSetting()
            },
            negativeText = "取消"
        ).show()
    }

    /**
     * 跳到权限设置页面
     */
    private fun goToPermissionSetting() {
        // The positive button of the permission dialog leads here, to open the system permission
        // settings.
        JumpPermissionManagement.goToSetting(mContext)
    }
}
