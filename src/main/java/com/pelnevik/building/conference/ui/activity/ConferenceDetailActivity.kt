/*
 * Shows one conference room's details as a list of typed rows. From here the user can refresh,
 * copy the room number, copy a share text, edit or delete the meeting (creators only), open
 * recordings, and join the call. The room arrives as the parcelable "DATA" extra and setDetail
 * renders it. The presenter calls setDetail again after a pull-to-refresh and on each resume once
 * a first render has happened, and it replaces roomItem, so later actions use the newest data.
 * Joining runs in order: SDK init check, camera and audio permission, a password prompt for
 * non-creators, SDK login if needed, makeCall, then routing to the "room" page.
 */
package com.pelnevik.building.conference.ui.activity

import android.graphics.Color
import android.os.Build
import android.os.Parcelable
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valvirex.sdk.otf.NemoSDK
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.copyToClipboard
import com.pelnevik.building.common.ext.createDialog
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.requestCameraAudio
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.common.utils.JumpPermissionManagement
import com.pelnevik.building.common.utils.LogUtil
import com.pelnevik.building.common.utils.SpLoginManager
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.common.widget.ToastLayerUtil
import com.pelnevik.building.conference.R
import com.pelnevik.building.conference.config.XySdkConfig
import com.pelnevik.building.conference.constant.DetailItem
import com.pelnevik.building.conference.contract.ConferenceDetailContract
import com.pelnevik.building.conference.data.protocol.ConferenceDetailItem
import com.pelnevik.building.conference.data.protocol.ConferenceRoomItem
import com.pelnevik.building.conference.presenter.ConferenceDetailPresenter
import com.pelnevik.building.conference.ui.adapter.ConferenceDetailAdapter
import com.pelnevik.building.conference.util.AnyLayerUtil
import com.pelnevik.building.conference.util.BottomSheet
import com.pelnevik.building.conference.util.XyErrorUtil
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.rx.RxBus
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.RouterErrorResult
import com.xiaojinzi.component.impl.RouterResult
import com.xiaojinzi.component.support.CallbackAdapter
import dagger.hilt.android.AndroidEntryPoint
import per.goweii.anylayer.Layer

@AndroidEntryPoint
@RouterAnno(
    host = "conference",
    path = "detail",
    desc = "视频会议-会议详情-界面"
)
/**
 * Implements the detail View contract for ConferenceDetailPresenter and OnRefreshListener, so
 * SwipeRefreshHelper can receive this activity as the refresh callback.
 */
class ConferenceDetailActivity : Hilt_ConferenceDetailActivity<ConferenceDetailPresenter>(), ConferenceDetailContract.View,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Views are found lazily on first access, so they must not be read before the layout from
     * getLayout has been set.
     */
    private val controlLayout: FrameLayout by lazy { findViewById(R.id.fl_control) }
    private val joinButton: TextView by lazy { findViewById(R.id.tv_join_btn) }
    private val moreButton: ImageView by lazy { findViewById(R.id.btn_more) }
    private val shareButton: ImageView by lazy { findViewById(R.id.btn_share) }

    private val swipeRefresh: SwipeRefreshLayout by lazy { findViewById(R.id.swipeRefreshLayout) }
    private val recycler: RecyclerView by lazy { findViewById(R.id.recyclerView)}
    /**
     * Created with no data; setDetail fills it through setNewData on every render.
     */
    private val adapter: ConferenceDetailAdapter by lazy { ConferenceDetailAdapter(null) }

    override fun getLayout(): Int {
        return R.layout.conference_activity_detail
    }

    override fun initListeners() {
        adapter.setOnItemClickListener { _, _, position ->
            onItemClick(adapter, position)
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            onItemChildClick(view, adapter, position)
        }
        moreButton.rxClick {
            showMoreSheet()
        }
        shareButton.rxClick {
            shareDetail()
        }
        joinButton.rxClick {
            joinMeeting()
        }
    }

    override fun initEventAndData() {
        super.initEventAndData()
        if (mainType==2){
            moreButton.setColorFilter(Color.WHITE)
            shareButton.setColorFilter(Color.WHITE)
        }
        val intent=intent
        // The typed getParcelableExtra exists from API 33. Older releases use the untyped call
        // with a safe cast, so an extra of another type yields null rather than an exception.
        roomItem = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra("DATA", ConferenceRoomItem::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("DATA") as? ConferenceRoomItem
        }
        setAppBarLineVisibility(false)
        SwipeRefreshHelper.init(swipeRefresh, this)
        RecyclerViewHelper.initRecyclerViewV(mContext,recycler,adapter)
        // Renders straight from the intent data, even when it is null; in that case status falls
        // back to 1 and the content values are null.
        setDetail(roomItem)
    }

    override fun onEventRefresh() {
        onRefresh()
    }

    /**
     * Stays false until setDetail first runs; onResume reloads only after that, for example when
     * coming back from the edit page.
     */
    private var detailLoaded=false
    override fun onResume() {
        super.onResume()
        if (detailLoaded){
            // Resume reloads pass false as the second argument, while a pull-to-refresh uses
            // loadDetail's default.
            mPresenter.loadDetail(roomItem?.roomNumber, false)
        }
    }

    override fun onRefresh() {
        mPresenter.loadDetail(roomItem?.roomNumber)
    }

    override fun showProgress() {
        swipeRefresh.show()
    }

    override fun hideProgress() {
        swipeRefresh.hide()
    }

    private var sheet: BottomSheetDialog? = null
    private var roomItem: ConferenceRoomItem? = null
    override fun setDetail(info: ConferenceRoomItem?) {
        detailLoaded=true
        // Replacing roomItem here means share, join, edit, delete and the password checks all read
        // the latest server data.
        roomItem=info//这里需要更新一下
        val showCreator = info?.isCreateUser == 1
        // A null room or null status is treated as status 1.
        val status = info?.status ?: 1
        // Example: a creator with status 1 sees both the More button and the join bar; status 2
        // hides More; status 3 hides the join bar for everyone.
        moreButton.visible { showCreator && status != 2 }
        controlLayout.visible { status != 3 }
        val statusName = DetailItem.statusName(status)//会议状态
        // An empty host password shows "无". Otherwise creators see the real value and everyone
        // else sees only "有".
        val hostPassword = if (info?.hostPassword.isNullOrEmpty()) "无" else if (showCreator) info?.hostPassword else "有"
        val meetingPassword = meetingPasswordHint(info)
        // The first BaseMultiItemBean argument is the item view type the adapter uses to pick a
        // row layout. Type 0 rows are plain title/content pairs, and only type 5 is handled by
        // onItemClick.
        val items = arrayListOf<BaseMultiItemBean<ConferenceDetailItem>>()
        items.add(
            BaseMultiItemBean(
                3,//会议名称
                ConferenceDetailItem(content = info?.meetingName)
            )
        )
        items.add(
            BaseMultiItemBean(
                1,//会议号
                ConferenceDetailItem(title = "会议号", content = info?.roomNumber)
            )
        )
        items.add(
            BaseMultiItemBean(
                2,//状态
                ConferenceDetailItem(title = "状态", content = statusName, type = 3, status = status)
            )
        )
        items.add(
            BaseMultiItemBean(
                0,//创建人
                ConferenceDetailItem(title = "创建人", content = info?.creator)
            )
        )
        val timeFormat=TimeFormatUtils.DATE_FORMAT_HOUR_SLANTING
        items.add(
            BaseMultiItemBean(
                0,
                ConferenceDetailItem(title = "开始时间", content = timeFormat.timeFormat(info?.startTime ?: 0L))
            )
        )
        items.add(
            BaseMultiItemBean(
                0,
                ConferenceDetailItem(title = "结束时间", content = timeFormat.timeFormat(info?.endTime ?: 0L))
            )
        )
        // Password rows are added only for the creator, so other users never see either password
        // value.
        if (showCreator) {//创建人可见
            items.add(
                BaseMultiItemBean(
                    0,
                    ConferenceDetailItem(title = "主持密码", content = hostPassword)
                )
            )
            items.add(
                BaseMultiItemBean(
                    0, ConferenceDetailItem(title = "会议密码", content = meetingPassword)
                )
            )
        }
        items.add(
            BaseMultiItemBean(
                4,//说明
                ConferenceDetailItem(
                    title = "会议说明", content = if (info?.remarks.isNullOrEmpty()) "无" else info?.remarks
                )
            )
        )
        // The inner type 2 makes onItemClick route this row to "videotape"; inner type 1 would
        // route to "minutes".
        items.add(BaseMultiItemBean(5, ConferenceDetailItem(title = "会议录像", type = 2)))//会议录像会议纪要
        adapter.setNewData(items)
    }

    /**
     * 会议密码提示
     */
    private fun meetingPasswordHint(info: ConferenceRoomItem?): String? {
        // Same rule as the host password: "无" when empty, the real password for the creator, "有"
        // for others. setDetail and shareDetail both use it.
        val isCreator = info?.isCreateUser == 1
        val meetingPassword = if (info?.meetingPassword.isNullOrEmpty()) "无" else if (isCreator) {
            info?.meetingPassword
        } else "有"
        return meetingPassword
    }

    private fun showMoreSheet() {
        // The sheet is built on first use with the status current at that moment, then reused on
        // later taps.
        if (sheet == null) {
            sheet = BottomSheet.createSheet(mContext, roomItem?.status ?: 1, {
                editMeeting()
            }, {
                deleteMeeting()
            })
        }
        sheet?.show()
    }

    private fun editMeeting() {
        val item = roomItem
        if (item != null) {
            // Passes the current room to the "add" route for editing; the resume reload then picks
            // up any change.
            Router.with(mContext).host("conference").path("add").putParcelable("DATA", item).forward()
        }
        sheet?.dismiss()
    }

    override fun deleteSuccess(meetingId:String?) {
        toast("删除成功")
        // Tells other subscribers on RxBus which meetingId was deleted before closing this page.
        RxBus.post(BaseEvent(10001L, meetingId))
        finish()
    }

    private fun deleteMeeting() {
        // Only sends the request; the screen closes in deleteSuccess once the presenter reports
        // success.
        mPresenter.deleteMeeting(roomItem?.meetingId)
        sheet?.dismiss()
    }

    private fun shareDetail() {
        // Without a loaded room nothing is copied.
        val item = roomItem ?: return
        val number = item.roomNumber
        val topic = item.meetingName
        val password = meetingPasswordHint(item)
        val timeFormat=TimeFormatUtils.DATE_FORMAT_CHINA_HOUR
        val startTime = timeFormat.timeFormat(item.startTime)
        val endTime = timeFormat.timeFormat(item.endTime)
        val remark = if (item.remarks.isNullOrEmpty()) "无" else item.remarks
        // Creators get the format that includes the real meeting password; others get a format
        // with no password argument.
        val text = if (item.isCreateUser==1) {
            getString(R.string.conference_detail_share_format, number, topic, password, startTime, endTime, remark)
        } else {
            getString(R.string.conference_detail_other_share_format, number, topic, startTime, endTime, remark)
        }
        copyToClipboard(text){
            ToastLayerUtil.show("会议详情已复制，\n快去粘贴吧~")
        }
    }

    private fun joinMeeting() {
        // Joining is refused until ConferenceIndexActivity has recorded a successful SDK init.
        if (!ConferenceIndexActivity.initSdkSuccess){
            toast("会议初始化失败")
            return
        }
        // With no room loaded no permission request is made.
        roomItem?.let {
            requestCameraAudio({//所有权限已同意
                handlePermissionResult(true)
            }, { isCameraGranted, _, isAudioGranted: Boolean ->
                handlePermissionResult(isCameraGranted && isAudioGranted)
            })
        }
    }

    private fun handlePermissionResult(permissionAvailable: Boolean) {
        if (!permissionAvailable) {
            showPermissionDialog()
            return
        }
        val callNumber = roomItem?.roomNumber
        val meetingPassword = roomItem?.meetingPassword
        if (callNumber.isNullOrEmpty()) {
            toast("会议号为空")
            return
        }
        // Example: a non-creator joining a meeting with password "1234" gets the password dialog.
        // A creator, or any meeting without a password, goes straight to login and call.
        if (meetingPassword != null && meetingPassword.isNotEmpty()) {//创建者不用输入
            if (roomItem == null || roomItem?.isCreateUser != 1) {//普通成员要输入会议密码
                showCallPasswordDialog(callNumber, meetingPassword)
                return
            }
        }
        checkLoginAndCall(callNumber, meetingPassword)
    }

    /**
     * block runs only after a successful makeCall; the password dialog uses it to dismiss itself.
     */
    private fun checkLoginAndCall(callNumber: String, meetingPassword: String?, block: () -> Unit = {}) {
        if (SpLoginManager.getInstance().isXyLogin.not()) {//没有登录
            showLoading()
            // Logs into the SDK on demand and caches the result in SpLoginManager; a failure
            // clears the flag, hides loading and shows the error text.
            XySdkConfig.login({
                SpLoginManager.getInstance().isXyLogin = true
                makeCall(callNumber, meetingPassword, block)
            }, {
                dismissLoading()
                SpLoginManager.getInstance().isXyLogin = false
                toast(it)
            })
        } else {
            showLoading()
            makeCall(callNumber, meetingPassword, block)
        }
        // Runs right after the call is started, before login or makeCall has finished.
        LogUtil.e("makeCallAction=====>>>")
    }

    private fun makeCall(callNumber: String, meetingPassword: String?, block: () -> Unit) {
        // On success the room page opens with video and audio muted, and recordPermission is true
        // only for the creator.
        XySdkConfig.makeCall(callNumber, meetingPassword, {
            dismissLoading()
            block()
            Router.with(mContext).host("conference").path("room")
                .putString("callNumber", callNumber)
                .putBoolean("muteVideo", true)//视频关
                .putBoolean("muteAudio", true)//音频关
                .putBoolean("recordPermission", roomItem?.isCreateUser == 1)//有录像权限
                .navigate(object : CallbackAdapter() {
                    override fun onError(errorResult: RouterErrorResult) {//错误回调
                        mContext.toast(errorResult.error.message ?: "跳转失败")
                    }

                    override fun onSuccess(result: RouterResult) {
                        // After navigation succeeds, getRecordingUri is called for the same
                        // number; its return value is not used here.
                        NemoSDK.getInstance().getRecordingUri(callNumber)
                    }
                })
        }, { code, error ->
            LogUtil.e("makeCall error:$code ，$error")
            dismissLoading()
            // This SDK code gets a wrong-password message; every other code is turned into text by
            // XyErrorUtil.errorHint.
            if (code == "XYSDK:919004") {
                toast("参会密码错误，请重新输入！")
            } else {
                toast(XyErrorUtil.errorHint(code))
            }
        })
    }

    private var callPasswordLayer: Layer? = null
    private fun showCallPasswordDialog(callNumber: String, meetingPassword: String) {
        // The layer is built once and reused, so its handler keeps the callNumber from the first
        // call.
        if (callPasswordLayer == null) {
            callPasswordLayer = AnyLayerUtil.showPasswordDialog(mContext) { layer ->
                val nameView = layer.requireViewById<EditText>(R.id.et_name)
                val editText = nameView.text?.toString()
                // Empty input shows the field's own hint text as the toast.
                if (editText.isNullOrEmpty()) {
                    val hint = nameView.hint
                    toast(hint ?: "")
                    return@showPasswordDialog
                }
                // The typed password is checked locally against roomItem before any SDK call; on a
                // match the typed text is passed to the SDK.
                if (editText != roomItem?.meetingPassword) {
                    toast("会议密码不正确")
                    return@showPasswordDialog
                }
                checkLoginAndCall(callNumber, editText) {
                    layer.dismiss()
                }
            }
        }
        callPasswordLayer?.show()
    }

    private var routerPasswordLayer: Layer? = null
    private fun showRouterPasswordDialog(routerPath: String, meetingPassword: String) {
        if (routerPasswordLayer == null) {
            // Same check as the call dialog, but a match dismisses the layer and opens the route.
            // routerPath is fixed by the first call that creates the layer.
            routerPasswordLayer = AnyLayerUtil.showPasswordDialog(mContext, "确定") { layer ->
                val nameView = layer.requireViewById<EditText>(R.id.et_name)
                val editText = nameView.text?.toString()
                if (editText.isNullOrEmpty()) {
                    val hint = nameView.hint
                    toast(hint ?: "")
                    return@showPasswordDialog
                }
                if (editText == roomItem?.meetingPassword) {
                    layer.dismiss()
                    openRoom(routerPath)
                } else {
                    toast("密码错误")
                }
            }
        }
        routerPasswordLayer?.show()
    }

    private fun showPermissionDialog() {
        // Above API 33 the message also asks for the nearby-devices permission.
        val message = if (Build.VERSION.SDK_INT > 33) {
            "需要获取您的相机和麦克风以及查找附近的设备权限，以便于可以正常使用视频会议功能!"
        } else {
            "需要获取您的相机和麦克风权限，以便于可以正常使用视频会议功能!"
        }
        createDialog(
            "权限申请", message, positiveText = "去授权",
            onPositive = { JumpPermissionManagement.goToSetting(mContext) }, negativeText = "取消"
        ).show()
    }

    private fun openRoom(path: String) {
        // Hands the current roomItem, possibly null, to the target page.
        Router.with(mContext).host("conference").path(path).putParcelable("DATA", roomItem).forward()
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, position: Int) {
        val type = adapter.getItemViewType(position)
        // Only view type 5 rows react to a tap, and only when the inner item type is 1 or 2.
        if (type == 5) {
            val viewType = ((adapter.getItem(position) as BaseMultiItemBean<*>).data as ConferenceDetailItem).type
            if (viewType == 1 || viewType == 2) {
                val meetingPassword = roomItem?.meetingPassword
                val path: String
                var password: Boolean
                if (viewType == 1) {//会议纪要
                    path = "minutes"
                    // A password is needed when one is set and the user is not the creator.
                    // Because true implies non-null, the !! on the dialog call holds.
                    password = meetingPassword != null && meetingPassword.isNotEmpty()
                    if (roomItem?.isCreateUser == 1) {
                        password = false
                    }//创建者就不用输入密码了
                } else {
                    path = "videotape"
                    password = meetingPassword != null && meetingPassword.isNotEmpty()
                    if (roomItem?.isCreateUser == 1) {
                        password = false
                    }//创建者就不用输入密码了
                }
                if (password) {//需要密码
                    showRouterPasswordDialog(path, meetingPassword!!)
                } else {
                    openRoom(path)
                }
            }
        }
    }

    private fun onItemChildClick(view: View, adapter: BaseQuickAdapter<*, *>, position: Int) {
        if (view.id == R.id.iv_copy) {
            // Copies the content of the row whose iv_copy was tapped; the toast text names the
            // room number.
            val copyText = ((adapter.getItem(position) as BaseMultiItemBean<*>).data as ConferenceDetailItem).content
            copyToClipboard(copyText) {
                ToastLayerUtil.show("会议号已复制，\n快去粘贴吧~")
            }
        }
    }
}
