/*
 * View and presenter pair for one discharging device: loadData takes its possibly null id, and the
 * view receives a non-null realtime snapshot.
 */
package com.pelnevik.building.iot.contract

import com.pelnevik.building.iot.data.protocol.CheckDischargeRealtimeData
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface CheckDischargeDetailContract {

    interface View : IBaseView {
        fun setRealtimeData(realtime: CheckDischargeRealtimeData)
    }

    interface Presenter : IBasePresenter<View> {
        fun loadData(deviceId: String?)
    }
}
