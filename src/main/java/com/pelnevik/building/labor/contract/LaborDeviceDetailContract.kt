/*
 * Defines a view and presenter for one device. requestDevice loads it by type and an optional id
 * into setDevice. updateDevice saves a LaborDeviceItem and reports through updateSuccess.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.protocol.LaborDeviceItem
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 *  特种设备信息
 */
interface LaborDeviceDetailContract {

    interface View : IBaseView {

        fun setDevice(device: LaborDeviceItem)

        fun updateSuccess()
    }

    interface Presenter : IBasePresenter<View> {

        fun requestDevice(type: Int, deviceId: String?)

        fun updateDevice(type: Int, deviceItem: LaborDeviceItem)
    }
}
