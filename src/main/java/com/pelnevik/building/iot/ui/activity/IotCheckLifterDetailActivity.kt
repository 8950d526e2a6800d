/*
 * Shows one lifter's detail screen from an item passed in the intent under "DATA". The header is
 * filled from that item at once, and realtime readings arrive later from the presenter through
 * setRealtimeData. Each refresh, whether the first one or a user's pull, asks the presenter for
 * the item's device id. The presenter drives the spinner through showProgress and hideProgress,
 * and failures appear as a toast. Three text buttons route to the running, control record and data
 * analysis screens, and each is handed the same device id.
 */
package com.pelnevik.building.iot.ui.activity

import android.annotation.SuppressLint
import android.os.Build
import android.os.Parcelable
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.constant.MonitorState
import com.pelnevik.building.iot.contract.CheckLifterDetailContract
import com.pelnevik.building.iot.data.protocol.CheckLifterItem
import com.pelnevik.building.iot.data.protocol.CheckLifterRealtimeData
import com.pelnevik.building.iot.presenter.CheckLifterDetailPresenter
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.ext.setDrawable
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router

import dagger.hilt.android.AndroidEntryPoint

@RouterAnno(host = "iot", path = "check/lifterDetail", desc = "物联-监测-升降机详情界面")
@AndroidEntryPoint
class IotCheckLifterDetailActivity : Hilt_IotCheckLifterDetailActivity<CheckLifterDetailPresenter>(),
    CheckLifterDetailContract.View, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Read lazily from the intent. On API 33 and up the typed overload is used; below that the
     * untyped one is used with a safe cast, so a missing extra or one of another type gives null.
     * A null item leaves the title empty and sends a null device id to the presenter and to every
     * routed screen.
     */
    private val data: CheckLifterItem? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("DATA", CheckLifterItem::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("DATA") as? CheckLifterItem
        }
    }

    /**
     * Each view is looked up on first access, so none may be touched before the layout from
     * getLayout is in place.
     */
    private val swipeRefreshLayout: SwipeRefreshLayout by lazy { findViewById(R.id.swipeRefreshLayout) }
    private val todayRunningData: TextView by lazy { findViewById(R.id.tv_today_running_data) }
    private val controlRecord: TextView by lazy { findViewById(R.id.tv_control_record) }
    private val dataAnalysis: TextView by lazy { findViewById(R.id.tv_data_analysis) }
    private val titleTv: TextView by lazy { findViewById(R.id.tv_title) }
    private val state: TextView by lazy { findViewById(R.id.tv_state) }
    private val realtime: TextView by lazy { findViewById(R.id.tv_realtime) }
    private val realtimeWeight: TextView by lazy { findViewById(R.id.tv_realtime_weight) }
    private val realtimeHeight: TextView by lazy { findViewById(R.id.tv_realtime_height) }
    private val speed: TextView by lazy { findViewById(R.id.tv_speed) }
    private val runningStatus: TextView by lazy { findViewById(R.id.tv_running_status) }

    override fun getLayout(): Int {
        return R.layout.iot_activity_check_lifter_detail
    }

    override fun initEventAndData() {
        setAppBarLineVisibility(false)
        // Registers this activity as the pull listener, so a swipe calls onRefresh.
        SwipeRefreshHelper.init(swipeRefreshLayout, this)

        titleTv.text = data?.deviceName
        state.text = MonitorState.getName(data?.state)
        state.setDrawable(MonitorState.getIcon(data?.state))
        // Starts the first load directly instead of waiting for a swipe.
        onRefresh()
    }

    override fun initListeners() {
        todayRunningData.rxClick { startIotCheckLifterRunningActivity() }
        controlRecord.rxClick { startIotCheckLifterControlRecordActivity() }
        dataAnalysis.rxClick { startIotCheckLifterDataAnalysisActivity() }
    }

    override fun onRefresh() {
        mPresenter.loadData(data?.deviceId)
    }

    @SuppressLint("SetTextI18n")
    override fun setRealtimeData(d: CheckLifterRealtimeData) {
        // A null time is treated like 0 and shown as a dash.
        val time = d.time ?: 0L
        if (time == 0L) {
            realtime.text = "-"
        } else {
            // a 10-digit value is in seconds
            val ms = if (time.toString().length == 10) (time * 1000) else time

            // For example, 1700000000 has ten digits and becomes 1700000000000 ms, while a
            // 13-digit value passes through unchanged.
            realtime.text =
                timeFormat(TimeFormatUtils.DATE_FORMAT_SECOND, ms)
        }

        // A missing reading keeps its unit, so a null weight shows as "-kg".
        realtimeWeight.text = (d.weight ?: "-") + "kg"
        realtimeHeight.text = (d.height ?: "-") + "m"
        speed.text = (d.speed ?: "-") + "m/s"

        // Maps 0, 1 and 2 to stopped, rising and falling; null or any other code also shows
        // stopped.
        runningStatus.text = when (d.runState) {
            0 -> "停止"
            1 -> "上升"
            2 -> "下降"
            else -> "停止"
        }
    }

    override fun showProgress() {
        swipeRefreshLayout.show()
    }

    override fun hideProgress() {
        swipeRefreshLayout.hide()
    }

    override fun showError(code: Int, msg: String) {
        toast(msg)
    }

    private fun startIotCheckLifterRunningActivity() {
        Router.with(mContext).host("iot").path("check/lifterRunning")
            .putString("ID", data?.deviceId)
            .forward()
    }

    private fun startIotCheckLifterControlRecordActivity() {
        // Control record and data analysis both receive the fixed TYPE value 4, the same value the
        // running screen passes to its presenter.
        Router.with(mContext).host("iot").path("check/controlRecord")
            .putString("ID", data?.deviceId)
            .putInt("TYPE", 4)
            .forward()
    }

    private fun startIotCheckLifterDataAnalysisActivity() {
        Router.with(mContext).host("iot").path("check/dataAnalysis")
            .putString("ID", data?.deviceId)
            .putInt("TYPE", 4)
            .forward()
    }
}
