/*
 * Shows the basic parameters of one tower, identified by the "ID" intent extra. Loading goes
 * through CheckTowerDetailPresenter: the first call in initEventAndData and every pull-to-refresh
 * both call loadBaseInfo with the same ID. The presenter reports back through the
 * CheckTowerDetailContract.View methods setBaseInfo, showError, showProgress and hideProgress. The
 * swipe layout doubles as the progress indicator.
 */
package com.pelnevik.building.iot.ui.activity

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.contract.CheckTowerDetailContract
import com.pelnevik.building.iot.data.protocol.CheckTowerDetail
import com.pelnevik.building.iot.presenter.CheckTowerDetailPresenter
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.RouterAnno
import dagger.hilt.android.AndroidEntryPoint

/**
 * 物联-监测-塔吊详情界面
 */
@AndroidEntryPoint
@RouterAnno(
    desc = "物联-监测-塔吊详情界面", host = "iot", path = "check/towerInfo",
)
class IotCheckTowerInfoActivity : Hilt_IotCheckTowerInfoActivity<CheckTowerDetailPresenter>(),
    CheckTowerDetailContract.View,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * The ID is read lazily on first use and is null if the extra is absent, in which case it is
     * passed to the presenter as null.
     */
    private val towerId by lazy {
        intent.getStringExtra("ID")
    }

    private val swipeRefreshLayout: SwipeRefreshLayout by lazy { findViewById(R.id.swipeRefreshLayout) }

    private val forearmLengthView: TextView by lazy { findViewById(R.id.tv_big_arm) }

    private val safetyWeightView: TextView by lazy { findViewById(R.id.tv_safety_weight) }

    private val longitudeView: TextView by lazy { findViewById(R.id.tv_longitude) }

    private val latitudeView: TextView by lazy { findViewById(R.id.tv_latitude) }

    private val maxWeightView: TextView by lazy { findViewById(R.id.tv_max_weight) }

    private val ratedTorqueView: TextView by lazy { findViewById(R.id.tv_rated_torque) }

    private val recordNoView: TextView by lazy { findViewById(R.id.tv_record_no) }

    /**
     * 页面布局
     */
    override fun getLayout() = R.layout.iot_activity_check_tower_info

    override fun initEventAndData() {

        setAppBarLineVisibility(false)

        SwipeRefreshHelper.init(swipeRefreshLayout, this)

        // This is the initial load; onRefresh repeats the same call with the same ID.
        mPresenter.loadBaseInfo(towerId)
    }

    override fun initListeners() {

    }

    override fun onRefresh() {
        mPresenter.loadBaseInfo(towerId)
    }

    @SuppressLint("SetTextI18n")
    override fun setBaseInfo(detail: CheckTowerDetail) {
        // Missing values show as "-" but keep their unit, so a null forearmLength renders "-m" and
        // a value of "50" renders "50m". Longitude, latitude and recordCode get no unit.
        forearmLengthView.text = (detail.forearmLength ?: "-") + "m"
        safetyWeightView.text = (detail.safetyWeight ?: "-") + "t"
        longitudeView.text = detail.longitude ?: "-"
        latitudeView.text = detail.latitude ?: "-"
        maxWeightView.text = (detail.maxWeight ?: "-") + "t"
        ratedTorqueView.text = (detail.ratedTorque ?: "-") + "%"
        recordNoView.text = detail.recordCode ?: "-"
    }

    /**
     * Errors are only toasted, and the values already shown stay on screen.
     */
    override fun showError(code: Int, msg: String) {
        toast(msg)
    }

    override fun showProgress() {
        // The refresh spinner serves as the progress indicator, both for the first load and for
        // pull-to-refresh.
        swipeRefreshLayout.show()
    }

    override fun hideProgress() {
        swipeRefreshLayout.hide()
    }
}
