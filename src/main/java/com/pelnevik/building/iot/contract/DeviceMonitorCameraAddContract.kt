/*
 * Pairs a view and presenter for adding or editing a camera device: the presenter loads monitor
 * points and channels and submits add or update requests, and results return through view
 * callbacks.
 */
package com.pelnevik.building.iot.contract

import com.pelnevik.building.iot.data.api.ApiDeviceAdd
import com.pelnevik.building.iot.data.protocol.MonitorPoint
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface DeviceMonitorCameraAddContract {

    interface View : IBaseView {
        fun setMonitorPoints(list: List<MonitorPoint>, showPicker: Boolean) {}

        fun setChannel(list: List<String>, showPicker: Boolean) {}

        fun addSuccess() {}

        fun modifySuccess() {}
    }

    interface Presenter : IBasePresenter<View> {
        fun requestMonitorPoints(showPicker: Boolean = false, showError: Boolean = false)
        /**
         * showPicker defaults to false and mirrors the flag on setChannel.
         */
        fun getChannel(nvrId: String?, showPicker: Boolean = false)
        fun addDevice(deviceAdd: ApiDeviceAdd)
        fun updateDevice(deviceAdd: ApiDeviceAdd)
    }
}
