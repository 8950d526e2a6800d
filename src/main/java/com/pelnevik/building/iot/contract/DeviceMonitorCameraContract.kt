/*
 * Pairs a view and presenter for one device: the presenter fetches or deletes by id, answering
 * through setDevice or deleteSuccess with the position.
 */
package com.pelnevik.building.iot.contract

import com.pelnevik.building.iot.data.protocol.DeviceInfo
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface DeviceMonitorCameraContract {

    interface View : IBaseView {
        fun setDevice(info: DeviceInfo)

        fun deleteSuccess(position: Int)
    }

    interface Presenter : IBasePresenter<View> {
        fun getDevice(deviceId: String?,isNvr:Int)

        fun deleteDevice(deviceId: String?, deviceType: Int, position:Int)
    }
}
