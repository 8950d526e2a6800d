/*
 * Pairs a view and presenter for adding, editing or viewing a monitor device: the presenter loads
 * a device and monitor points and submits add or update requests, and answers arrive through view
 * callbacks that do nothing unless overridden.
 */
package com.pelnevik.building.iot.contract

import com.pelnevik.building.iot.data.api.ApiDeviceAdd
import com.pelnevik.building.iot.data.protocol.DeviceInfo
import com.pelnevik.building.iot.data.protocol.MonitorPoint
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface DeviceMonitorContract {

    interface View : IBaseView {
        fun setDevice(info: DeviceInfo) {}

        fun addSuccess() {}

        fun setMonitorPoints(list: List<MonitorPoint>, showPicker: Boolean) {}
    }

    interface Presenter : IBasePresenter<View> {
        fun getDevice(deviceId: String?,isNvr:Int)
        fun requestMonitorPoints(showPicker: Boolean = false, showError: Boolean = false)
        fun addDevice(deviceAdd: ApiDeviceAdd)
        fun updateDevice(deviceAdd: ApiDeviceAdd)
    }
}
