/*
 * Shows one discharging platform device. Its name and state come from the item passed in the
 * launching intent, while live readings are fetched by the presenter with that item's deviceId and
 * arrive in setRealtimeData. Pull-to-refresh repeats the same request. Errors only raise a toast,
 * so earlier readings stay on screen. The analysis button routes to a data-analysis screen with
 * the device id. When the intent carries no usable item, the title gets null text and the
 * presenter receives a null id.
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
import com.pelnevik.building.iot.contract.CheckDischargeDetailContract
import com.pelnevik.building.iot.data.protocol.CheckDischargeRealtimeData
import com.pelnevik.building.iot.data.protocol.CheckDischargingItem
import com.pelnevik.building.iot.presenter.CheckDischargeDetailPresenter
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.ext.setDrawable
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import dagger.hilt.android.AndroidEntryPoint

@RouterAnno(path = "check/dischargingDetail", host = "iot", desc = "物联-监测-卸料平台详情界面")
@AndroidEntryPoint
public class IotCheckDischargingDetailActivity : Hilt_IotCheckDischargingDetailActivity<CheckDischargeDetailPresenter>(),
    CheckDischargeDetailContract.View,
    SwipeRefreshLayout.OnRefreshListener {

    private val analysisButton: TextView by lazy { findAnalysisButton() }

    private val refreshLayout: SwipeRefreshLayout by lazy { findRefreshLayout() }

    private val titleView: TextView by lazy { findTitleView() }
    private val stateView: TextView by lazy { findStateView() }
    private val realtimeTimeView: TextView by lazy { findRealtimeTimeView() }
    private val realtimeWeightView: TextView by lazy { findRealtimeWeightView() }
    private val realtimeChargeView: TextView by lazy { findRealtimeChargeView() }
    private val wireropeOneView: TextView by lazy { findWireropeOneView() }
    private val wireropeTwoView: TextView by lazy { findWireropeTwoView() }
    /**
     * The item is read once, on first access. API 33 and later use the typed getParcelableExtra,
     * while older versions use the untyped call with a safe cast. In both cases a missing extra or
     * one of another type yields null instead of throwing.
     */
    private val item: CheckDischargingItem? by lazy {
        if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra("DATA", CheckDischargingItem::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("DATA") as? CheckDischargingItem
        }
    }

    override fun getLayout(): Int = R.layout.iot_activity_check_discharging_detail

    override fun initEventAndData() {
        setAppBarLineVisibility(false)
        SwipeRefreshHelper.init(refreshLayout,this)
        // The header fields are filled from the intent item before the request, so they show even
        // if loading fails.
        bindItemInfo()
        mPresenter.loadData(item?.deviceId)
    }

    override fun initListeners() {
        analysisButton.rxClick {
            openDataAnalysis()
        }
    }

    override fun onRefresh() {
        mPresenter.loadData(item?.deviceId)
    }

    private fun bindItemInfo() {
        titleView.text = item?.deviceName
        // state may be null, and MonitorState decides both the label and the icon for whatever
        // value it gets.
        stateView.text = MonitorState.getName(item?.state)
        stateView.setDrawable(MonitorState.getIcon(item?.state))
    }

    private fun findAnalysisButton() = findViewById<TextView>(R.id.tv_data_analysis)

    private fun findTitleView() = findViewById<TextView>(R.id.tv_title)

    private fun findStateView() = findViewById<TextView>(R.id.tv_state)

    private fun findRefreshLayout() = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
    @SuppressLint("SetTextI18n")
    override fun setRealtimeData(realtime: CheckDischargeRealtimeData) {
        // A null time is treated like 0 and shown as a dash.
        var time = realtime.time ?: 0L
        if (time == 0L) {
            realtimeTimeView.text = "-"
        } else {
            // 10-digit timestamps are in seconds
            if (time.toString().length == 10) {
                // For example, 1234567890 has 10 digits and becomes 1234567890000 ms, while a
                // 13-digit millisecond value is left unchanged.
                time *= 1000
            }
            realtimeTimeView.text = TimeFormatUtils.DATE_FORMAT_SECOND.timeFormat(time)
        }
        // A missing reading prints a dash but keeps its unit, so a null weight shows as -kg.
        realtimeWeightView.text = "${realtime.weight ?: "-"}kg"
        realtimeChargeView.text = "${realtime.remainingPower ?: "-"}%"
        wireropeOneView.text = "${realtime.wirerope1 ?: "-"}kg"
        wireropeTwoView.text = "${realtime.wirerope2 ?: "-"}kg"
    }

    override fun showError(code: Int, msg: String) {
        // This only shows a toast; the code is ignored and the current readings stay in place.
        toast(msg)
    }

    override fun showProgress() {
        refreshLayout.show()
    }

    override fun hideProgress() {
        refreshLayout.hide()
    }
    private fun openDataAnalysis() {

        // The device id is null when the intent had no item, and TYPE is always sent as the fixed
        // value 5.
        Router.with(mContext)
            .host("iot").path("check/dataAnalysis")
            .putString("ID",item?.deviceId)
            .putInt("TYPE",5)
            .forward()

    }
    private fun findRealtimeChargeView() = findViewById<TextView>(R.id.tv_realtime_charge)
    private fun findRealtimeTimeView() = findViewById<TextView>(R.id.tv_realtime)
    private fun findWireropeOneView() = findViewById<TextView>(R.id.tv_realtime_weight_one)
    private fun findWireropeTwoView() = findViewById<TextView>(R.id.tv_realtime_weight_two)
    private fun findRealtimeWeightView() = findViewById<TextView>(R.id.tv_realtime_weight)
}
