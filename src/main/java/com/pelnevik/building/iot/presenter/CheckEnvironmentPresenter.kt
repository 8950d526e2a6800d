/*
 * Loads the environment overview from two separate requests, one for realtime device data and one
 * for weather, and passes each result to its own view setter. The two run as independent
 * subscriptions, so their results can arrive in either order, and one request failing does not
 * cancel the other.
 */
package com.pelnevik.building.iot.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.iot.contract.CheckEnvironmentContract
import com.pelnevik.building.iot.data.net.AppRetrofitHelper
import com.pelnevik.building.iot.data.protocol.CheckEnvironmentRealtimeData
import com.pelnevik.building.iot.data.protocol.CheckEnvironmentWeather
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

/**
 * Presenter for the check environment overview.
 * Loads realtime device data and weather info.
 */
class CheckEnvironmentPresenter @Inject constructor(
    private val retrofitHelper: AppRetrofitHelper,
) : RxPresenter<CheckEnvironmentContract.View>(), CheckEnvironmentContract.Presenter {

    /**
     * showProgress is called once for both requests, and then they are both started at once rather
     * than one after the other.
     */
    override fun loadData() {
        mView?.showProgress()
        loadRealtimeData()
        loadWeather()
    }

    private fun loadRealtimeData() {
        addSubscribe(
            retrofitHelper.requestCheckEnvironmentRealtime()
                .rxSchedulerHelper(mView!!)
                .dataConvert()
                .subscribeWith(object : CommonSubscriber<CheckEnvironmentRealtimeData>(mView!!) {
                    override fun onNext(t: CheckEnvironmentRealtimeData) {
                        // Realtime data reaches the view on its own, whether or not the weather
                        // request has finished.
                        mView?.setRealtimeData(t)
                    }
                })
        )
    }

    private fun loadWeather() {
        addSubscribe(
            retrofitHelper.requestCheckEnvironmentWeather()
                .rxSchedulerHelper(mView!!)
                .dataConvert()
                .subscribeWith(object : CommonSubscriber<List<CheckEnvironmentWeather>>(mView!!) {
                    override fun onNext(t: List<CheckEnvironmentWeather>) {
                        // The weather arrives as a list and is handed over whole.
                        mView?.setWeather(t)
                    }
                })
        )
    }
}
