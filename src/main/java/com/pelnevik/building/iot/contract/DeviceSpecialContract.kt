/*
 * Pairs a view and presenter for special devices: every presenter call carries a deviceType
 * alongside the id or ApiSpecialControl payload, and results reach the view through setDevice or
 * addSuccess, both no-ops by default.
 */
package com.pelnevik.building.iot.contract

import com.pelnevik.building.iot.data.api.ApiSpecialControl
import com.pelnevik.building.iot.data.protocol.SpecialInfo
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface DeviceSpecialContract {

    interface View : IBaseView {
        fun setDevice(info: SpecialInfo) {}

        fun addSuccess() {}
    }

    interface Presenter : IBasePresenter<View> {
        fun getDevice(deviceId: String?, deviceType:Int)
        fun addDevice(deviceAdd: ApiSpecialControl, deviceType:Int)
        fun updateDevice(deviceAdd: ApiSpecialControl, deviceType:Int)
    }
}
