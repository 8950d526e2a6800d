/*
 * Shows the detail screen for one tower crane monitoring device that arrives as a parcelable in
 * the intent. On start it fills the header from that item alone, then onRefresh asks the presenter
 * to load data, and the presenter calls back into setRealtimeData and setLimitData. The camera
 * menu item and the device management entry also go through the presenter, which answers through
 * setCameraInfo and setIotAuthToken. Camera playback may first initialise a video platform through
 * MonitorConfig, and this activity releases MonitorConfig when it is destroyed.
 */
package com.pelnevik.building.iot.ui.activity

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.pelnevik.building.common.data.protocol.XiaoSaToken
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.hideAll
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.common.ui.activity.X5WebViewActivity
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.common.utils.stringSet
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.config.MonitorConfig
import com.pelnevik.building.iot.constant.MonitorState
import com.pelnevik.building.iot.contract.CheckTowerDetailContract
import com.pelnevik.building.iot.data.protocol.CheckTowerDetail
import com.pelnevik.building.iot.data.protocol.CheckTowerItem
import com.pelnevik.building.iot.data.protocol.CheckTowerLimitData
import com.pelnevik.building.iot.data.protocol.CheckTowerLimitItem
import com.pelnevik.building.iot.data.protocol.CheckTowerRealtimeData
import com.pelnevik.building.iot.data.protocol.MonitorIndex
import com.pelnevik.building.iot.data.protocol.MonitorItem
import com.pelnevik.building.iot.presenter.CheckTowerDetailPresenter
import com.dortanor.base.core.ext.getColor
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.ext.setDrawable
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.tencent.mmkv.MMKV
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
@RouterAnno(
    host = "iot",
    path = "check/towerDetail",
    desc = "物联-监测-塔吊详情界面"
)
class IotCheckTowerDetailActivity : CheckTowerDetailContract.View,
    SwipeRefreshLayout.OnRefreshListener,
    Hilt_IotCheckTowerDetailActivity<CheckTowerDetailPresenter>() {

    /**
     * Read once from the "DATA" extra. API 33 and above use the typed overload; older versions use
     * a safe cast, so an extra of another type gives null instead of crashing. A null item reaches
     * the presenter and router as a null deviceId.
     */
    private val towerItem: CheckTowerItem? by lazy {
        if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra("DATA", CheckTowerItem::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("DATA") as? CheckTowerItem
        }
    }

    private val refreshLayout: SwipeRefreshLayout by lazy { findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) }

    private val baseInfoView: TextView by lazy { findViewById<TextView>(R.id.tv_base_info) }
    private val runningDataView: TextView by lazy { findViewById<TextView>(R.id.tv_today_running_data) }
    private val controlRecordView: TextView by lazy { findViewById<TextView>(R.id.tv_control_record) }
    private val dataAnalysisView: TextView by lazy { findViewById<TextView>(R.id.tv_data_analysis) }
    private val deviceManageDivider: View by lazy { findViewById<View>(R.id.v_device_manage) }
    private val deviceManageView: TextView by lazy { findViewById<TextView>(R.id.tv_device_manage) }

    private val titleView: TextView by lazy { findViewById<TextView>(R.id.tv_title) }
    private val stateView: TextView by lazy { findViewById<TextView>(R.id.tv_state) }

    private val realtimeView: TextView by lazy { findViewById<TextView>(R.id.tv_realtime) }
    private val realtimeWeightView: TextView by lazy { findViewById<TextView>(R.id.tv_realtime_weight) }
    private val realtimeTorqueView: TextView by lazy { findViewById<TextView>(R.id.tv_realtime_torque) }
    private val rangeView: TextView by lazy { findViewById<TextView>(R.id.tv_range) }
    private val rotationView: TextView by lazy { findViewById<TextView>(R.id.tv_rotation) }
    private val heightView: TextView by lazy { findViewById<TextView>(R.id.tv_height) }
    private val windView: TextView by lazy { findViewById<TextView>(R.id.tv_wind) }

    private val weightIconView: ImageView by lazy { findViewById<ImageView>(R.id.iv_state_weight) }
    private val torqueIconView: ImageView by lazy { findViewById<ImageView>(R.id.iv_state_torque) }
    private val rangeIconView: ImageView by lazy { findViewById<ImageView>(R.id.iv_state_range) }
    private val rotationIconView: ImageView by lazy { findViewById<ImageView>(R.id.iv_state_rotation) }

    private val weightValueView: TextView by lazy { findViewById<TextView>(R.id.tv_state_weight_value) }
    private val torqueValueView: TextView by lazy { findViewById<TextView>(R.id.tv_state_torque_value) }
    private val rangeValueView: TextView by lazy { findViewById<TextView>(R.id.tv_state_range_value) }
    private val rotationValueView: TextView by lazy { findViewById<TextView>(R.id.tv_state_rotation_value) }

    private val kv: MMKV by lazy { MMKV.defaultMMKV() }
    /**
     * Backed by MMKV under "kv_user_permissions". The empty default means that with nothing
     * stored, the device management entry stays hidden.
     */
    private var userPermission: Set<String> by kv.stringSet("kv_user_permissions", emptySet())

    override fun getLayout(): Int {
        return R.layout.iot_activity_check_tower_detail
    }

    /**
     * The swipe helper is wired to this listener before onRefresh runs, so the first load and
     * later pulls share one path. bindTowerInfo uses only intent data, so the header shows before
     * any network result.
     */
    override fun initEventAndData() {
        setAppBarLineVisibility(false)
        SwipeRefreshHelper.init(refreshLayout, this)
        bindTowerInfo()
        onRefresh()
    }

    /**
     * The first four entries open routed screens keyed by the device id. Device management opens
     * nothing directly: it asks the presenter for a token, and setIotAuthToken handles the reply.
     */
    override fun initListeners() {
        baseInfoView.rxClick(::openTowerInfo)
        runningDataView.rxClick(::openTowerRunning)
        controlRecordView.rxClick(::openControlRecord)
        dataAnalysisView.rxClick(::openDataAnalysis)
        deviceManageView.rxClick(::requestAuthToken)
    }

    /**
     * Every menu item is hidden only when an item exists and has bindMonitor false; a null item
     * leaves the menu fully shown. Returning true lets the menu display.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_check_tower_detail, menu)
        towerItem?.let {
            if (!it.bindMonitor) {
                menu.hideAll()
            }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The camera info comes back asynchronously through setCameraInfo.
            R.id.action_camera -> {
                mPresenter.loadCameraInfo(towerItem?.deviceId)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Runs both on the first load and on each swipe; the presenter's progress callbacks drive the
     * refresh spinner.
     */
    override fun onRefresh() {
        mPresenter.loadData(towerItem?.deviceId)
    }

    private fun bindTowerInfo() {
        titleView.text = towerItem?.deviceName
        stateView.text = MonitorState.getName(towerItem?.state)
        stateView.setDrawable(MonitorState.getIcon(towerItem?.state))
        // The management divider and entry toggle together on this permission code, so they never
        // show apart.
        val allowDeviceManage = userPermission.contains("20121202")
        deviceManageDivider.visible { allowDeviceManage }
        deviceManageView.visible { allowDeviceManage }
    }

    private fun openTowerInfo(view: View) {
        Router.with(mContext).host("iot")
            .path("check/towerInfo")
            .putString("ID", towerItem?.deviceId)
            .forward()
    }

    private fun openTowerRunning(view: View) {
        Router.with(mContext).host("iot")
            .path("check/towerRunning")
            .putString("ID", towerItem?.deviceId)
            .forward()
    }

    private fun openControlRecord(view: View) {
        // Control record and data analysis both send the same TYPE value alongside the id.
        Router.with(mContext).host("iot")
            .path("check/controlRecord")
            .putString("ID", towerItem?.deviceId)
            .putInt("TYPE", 3)
            .forward()
    }

    private fun openDataAnalysis(view: View) {
        Router.with(mContext).host("iot")
            .path("check/dataAnalysis")
            .putString("ID", towerItem?.deviceId)
            .putInt("TYPE", 3)
            .forward()
    }

    private fun requestAuthToken(view: View) {
        mPresenter.requestIotAuthToken()
    }

    override fun setBaseInfo(detail: CheckTowerDetail) {
        super.setBaseInfo(detail)
    }

    @SuppressLint("SetTextI18n")
    override fun setRealtimeData(realtime: CheckTowerRealtimeData) {
        // A missing time is treated as 0 and shown as "-".
        val time = realtime.time ?: 0L
        if (time == 0L) {
            realtimeView.text = "-"
        } else {
            // 10-digit timestamps are in seconds
            val dayTime = if (time.toString().length == 10) time * 1000 else time
            realtimeView.text = TimeFormatUtils.DATE_FORMAT_SECOND.timeFormat(dayTime)
        }
        // Null fields print "-" but keep their unit, so a missing weight shows as "-t".
        realtimeWeightView.text = "${realtime.weight ?: "-"}t"
        realtimeTorqueView.text = "${realtime.torque ?: "-"}%"
        rangeView.text = "${realtime.range ?: "-"}m"
        rotationView.text = "${realtime.rotation ?: "-"}°"
        heightView.text = "${realtime.hookHeight ?: "-"}m"
        windView.text = "${realtime.windSpeed ?: "-"}m/s"
    }

    /**
     * Each of the four limits uses the same state-to-style mapping through bindLimitState.
     */
    override fun setLimitData(limit: CheckTowerLimitData) {
        bindLimitState(weightIconView, weightValueView, limit.weight)
        bindLimitState(torqueIconView, torqueValueView, limit.torque)
        bindLimitState(rangeIconView, rangeValueView, limit.range)
        bindLimitState(rotationIconView, rotationValueView, limit.rotation)
    }

    /**
     * A null item leaves both views as they were. State 2 gives the alarm icon with red text and
     * state 3 gives the warn icon with yellow text. Any other state, including null, gives the
     * normal icon and content color. The two when blocks must stay in step.
     */
    private fun bindLimitState(iconView: ImageView, valueView: TextView, item: CheckTowerLimitItem?) {
        item?.also {
            val iconResId = when (it.state) {
                2 -> R.drawable.iot_bg_check_tower_state_alarm
                3 -> R.drawable.iot_bg_check_tower_state_warn
                else -> R.drawable.iot_bg_check_tower_state_normal
            }
            iconView.setImageResource(iconResId)

            valueView.text = it.threshold
            val colorRes = when (it.state) {
                2 -> R.color.common_color_red
                3 -> R.color.common_color_yellow
                else -> R.color.common_color_content
            }
            valueView.setTextColor(colorRes.getColor(mContext))
        }
    }

    override fun setIotAuthToken(token: XiaoSaToken) {
        // The token's URL scheme is handed to the external app.
        openXiaoSaApp(mContext, urlScheme = token.urlScheme)
    }

    /**
     * A null or empty list only shows a toast. With exactly one entry, it plays directly: type 1
     * goes through the YS path, and types 4 and 5 go through the YM path. Other types open
     * h5PlayUrl in the web view, or do nothing if it is empty. Two or more entries pass the whole
     * index to the tower monitor screen.
     */
    override fun setCameraInfo(info: MonitorIndex) {
        if (info.list.isNullOrEmpty()) {
            toast("未获取到绑定的吊钩视频信息!")
        } else if (info.list.size == 1) {
            info.list[0].also {
                when (it.type) {
                    1 -> {
                        initYsMonitor(it)
                    }
                    4 -> {
                        initYmMonitor(it)
                    }
                    5 -> {
                        initYmMonitor(it)
                    }
                    else -> {
                        if (!it.h5PlayUrl.isNullOrEmpty()) {
                            X5WebViewActivity.start(mContext, it.h5PlayUrl, it.name ?: "")
                        }
                    }
                }
            }
        } else {
            Router.with(mContext)
                .host("iot")
                .path("check/towerMonitor")
                .putParcelable("DATA", info)
                .forward()
        }
    }

    /**
     * When initType is 1, it plays at once. Otherwise it initialises the YS platform and plays
     * only if the callback reports state 0; any other state shows the callback's message.
     */
    private fun initYsMonitor(item: MonitorItem) {
        if (MonitorConfig.initType == 1) {
            playMonitor(item)
        } else {
            MonitorConfig.initYsPlatform(application) { state: Int, msg: String ->
                if (state == 0) {
                    playMonitor(item)
                } else {
                    toast(msg)
                }
            }
        }
    }

    /**
     * When initType is 2, it plays at once. Otherwise a non-empty token is required: without one,
     * a toast is shown and nothing else happens. With one, loading stays visible until
     * onYmPlatformInit runs.
     */
    private fun initYmMonitor(item: MonitorItem) {
        if (MonitorConfig.initType == 2) {
            // The token is dropped from the copy passed to the play screen; the original item is
            // left unchanged.
            playMonitor(item.copy(token = null))
        } else {
            val authToken = item.token
            if (authToken.isNullOrEmpty()) {
                toast("\u4e91\u7738 authToken \u7f3a\u5931")
                return
            }
            showLoading()
            MonitorConfig.initYmPlatform(
                application,
                authToken
            ) { state: Int, errmsg: String ->
                onYmPlatformInit(item, state, errmsg)
            }
        }
    }

    private fun onYmPlatformInit(item: MonitorItem, state: Int, errmsg: String) {
        // Loading is dismissed before the state is checked, so it closes on success and failure
        // alike.
        dismissLoading()
        if (state == 0) {
            playMonitor(item.copy(token = null))
        } else {
            toast(errmsg)
        }
    }

    private fun playMonitor(item: MonitorItem) {
        Router.with(mContext)
            .host("iot")
            .path("monitor/play")
            .putParcelable("DATA", item)
            .forward()
    }

    /**
     * A malformed scheme still parses into a Uri; only the missing-handler case is caught. It then
     * shows an install prompt instead of crashing.
     */
    private fun openXiaoSaApp(context: Context, urlScheme: String) {
        val uri = Uri.parse(urlScheme)
        // NEW_TASK lets startActivity work even when the context passed in is not an activity.
        val intent = Intent(Intent.ACTION_VIEW, uri).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            context.toast("请先安装小萨应用")
        }
    }

    /**
     * The presenter's generic progress calls are mapped onto the swipe refresh layout rather than
     * a dialog.
     */
    override fun showProgress() {
        refreshLayout.show()
    }

    override fun hideProgress() {
        refreshLayout.hide()
    }

    /**
     * The error code is ignored; only the message is shown.
     */
    override fun showError(code: Int, msg: String) {
        toast(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the superclass teardown, whether or not playback ever initialised a platform.
        MonitorConfig.release()
    }
}
