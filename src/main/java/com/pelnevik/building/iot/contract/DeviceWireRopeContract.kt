/*
 * Pairs a view and presenter for saving wire rope data: the presenter adds or updates an
 * ApiWireRopeControl, and the view hears back through addSuccess, a no-op by default.
 */
package com.pelnevik.building.iot.contract

import com.pelnevik.building.iot.data.api.ApiWireRopeControl
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface DeviceWireRopeContract {

    interface View : IBaseView {
        fun addSuccess() {}
    }

    interface Presenter : IBasePresenter<View> {
        fun addDevice(deviceAdd: ApiWireRopeControl)
        fun updateDevice(deviceAdd: ApiWireRopeControl)
    }
}
