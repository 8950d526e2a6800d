/*
 * Shows the realtime readings and a weather list for one environmental monitoring device. On setup
 * the activity prepares the weather grid and asks CheckEnvironmentPresenter to load. The presenter
 * answers through the contract's setRealtimeData and setWeather callbacks, which fill the header
 * views and the list. Tapping the data-analysis label opens another routed screen. Errors only
 * raise a toast, and the progress callbacks are empty, so this screen shows no loading indicator.
 */
package com.pelnevik.building.iot.ui.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelnevik.building.common.ext.load
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.constant.MonitorState
import com.pelnevik.building.iot.contract.CheckEnvironmentContract
import com.pelnevik.building.iot.data.protocol.CheckEnvironmentRealtimeData
import com.pelnevik.building.iot.data.protocol.CheckEnvironmentWeather
import com.pelnevik.building.iot.presenter.CheckEnvironmentPresenter
import com.pelnevik.building.iot.ui.adapter.CheckWeatherAdapter
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.ext.setDrawable
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import dagger.hilt.android.AndroidEntryPoint

/**
 * 物联-监测-环境监测界面
 */
@RouterAnno(host = "iot", path = "check/environment", desc = "物联-监测-环境监测")
@AndroidEntryPoint
class IotCheckEnvironmentActivity : Hilt_IotCheckEnvironmentActivity<CheckEnvironmentPresenter>(), CheckEnvironmentContract.View {
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }
    /**
     * Created with a null list, so the grid starts empty and its rows arrive later through
     * setWeather.
     */
    private val weatherAdapter: CheckWeatherAdapter by lazy { CheckWeatherAdapter(null) }

    private val dataAnalysisView: TextView by lazy { findViewById(R.id.tv_data_analysis) }
    private val timeView: TextView by lazy { findViewById(R.id.tv_time) }
    private val titleView: TextView by lazy { findViewById(R.id.tv_title) }
    private val stateView: TextView by lazy { findViewById(R.id.tv_state) }
    private val weatherIconView: ImageView by lazy { findViewById(R.id.iv_weather) }
    private val temperatureView: TextView by lazy { findViewById(R.id.tv_temperature) }
    private val windView: TextView by lazy { findViewById(R.id.tv_wind) }
    private val pmView: TextView by lazy { findViewById(R.id.tv_pm) }
    private val pm10View: TextView by lazy { findViewById(R.id.tv_pm_10) }
    private val noiseView: TextView by lazy { findViewById(R.id.tv_noise) }
    private val humidityView: TextView by lazy { findViewById(R.id.tv_humidity) }

    override fun getLayout(): Int {
        return R.layout.iot_activity_check_environment
    }

    override fun initEventAndData() {
        super.initEventAndData()

        // 隐藏ActionBar底部分割线
        setAppBarLineVisibility(false)

        // The grid and its adapter are set up before loadData is called, so they already exist
        // when results come back.
        RecyclerViewHelper.initRecyclerViewG(mContext, recyclerView, weatherAdapter, 5)

        mPresenter.loadData()
    }

    override fun initListeners() {
        dataAnalysisView.rxClick { onDataAnalysisClick(it) }
    }

    private fun onDataAnalysisClick(view: View) {
        // Opens the data-analysis route with the integer extra TYPE set to 6.
        Router.with(mContext)
                .host("iot")
                .path("check/dataAnalysis")
                .putInt("TYPE", 6)
                .forward()
    }

    @SuppressLint("SetTextI18n")
    override fun setRealtimeData(data: CheckEnvironmentRealtimeData) {
        // The device time is formatted with the seconds-precision pattern from TimeFormatUtils.
        timeView.text = TimeFormatUtils.DATE_FORMAT_SECOND.timeFormat(data.time)
        titleView.text = data.deviceName
        // The state text and the state icon both come from MonitorState for the same state value,
        // so the label and the icon match.
        stateView.text = MonitorState.getName(data.state)
        stateView.setDrawable(MonitorState.getIcon(data.state))
        // Temperature is shown exactly as received, with no unit and no placeholder, unlike the
        // readings below.
        temperatureView.text = data.temperature
        // A missing reading shows "-" followed by its unit. For example, a null windSpeed gives
        // "-m/s", while "3.2" gives "3.2m/s".
        windView.text = (data.windSpeed ?: "-") + "m/s"
        pmView.text = (data.pm25 ?: "-") + "μg/m³"
        pm10View.text = (data.pm10 ?: "-") + "μg/m³"
        noiseView.text = (data.noise ?: "-") + "dB"
        humidityView.text = (data.humidity ?: "-") + "RH"
    }

    override fun setWeather(list: List<CheckEnvironmentWeather>?) {
        // Passes false as setListData's third argument, while the other list screens rely on its
        // default.
        recyclerView.setListData(list, weatherAdapter, false)

        // The header weather icon uses the first entry's picture. With a null or empty list, the
        // list is updated but the icon keeps whatever it showed before.
        if (list?.isNotEmpty() == true) {
            weatherIconView.load(list[0].picUrl)
        }
    }

    /**
     * Only a toast is shown, so the views keep their previous content.
     */
    override fun showError(code: Int, msg: String) {
        toast(msg)
    }

    override fun showProgress() {
    }

    override fun hideProgress() {
    }
}
