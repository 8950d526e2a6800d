/*
 * View and presenter pair for one lifter: loadData takes a nullable lifter id, and the view
 * receives a non-null realtime snapshot.
 */
package com.pelnevik.building.iot.contract

import com.pelnevik.building.iot.data.protocol.CheckLifterRealtimeData
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface CheckLifterDetailContract {

    interface View : IBaseView {
        fun setRealtimeData(realtime: CheckLifterRealtimeData)
    }

    interface Presenter : IBasePresenter<View> {
        fun loadData(lifterId: String?)
    }
}
