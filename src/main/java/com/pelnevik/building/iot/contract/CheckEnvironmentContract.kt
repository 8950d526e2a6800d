/*
 * View and presenter pair for environment monitoring: one argument-free loadData, with results
 * split into a non-null realtime record and a nullable weather list the view must handle when
 * absent.
 */
package com.pelnevik.building.iot.contract

import com.pelnevik.building.iot.data.protocol.CheckEnvironmentRealtimeData
import com.pelnevik.building.iot.data.protocol.CheckEnvironmentWeather
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface CheckEnvironmentContract {

    interface View : IBaseView {
        fun setRealtimeData(data: CheckEnvironmentRealtimeData)

        fun setWeather(list: List<CheckEnvironmentWeather>?)
    }

    interface Presenter : IBasePresenter<View> {
        fun loadData()
    }
}
