/*
 * View and presenter pair for a paged device list that can delete devices, cache monitor points
 * and react to NVR camera events.
 */
package com.pelnevik.building.iot.contract

import com.pelnevik.building.iot.data.event.NvrCameraEvent
import com.pelnevik.building.iot.data.protocol.DeviceItem
import com.pelnevik.building.iot.data.protocol.MonitorPoint
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface DeviceIndexContract {

    interface View : IBaseView {
        fun setData(list: List<DeviceItem>?)

        fun setMoreData(list: List<DeviceItem>?)

        fun deleteSuccess(deviceId: String?, position: Int)

        fun cacheSuccess(list: List<MonitorPoint>?)

        fun onCameraEvent(event: NvrCameraEvent)
    }

    interface Presenter : IBasePresenter<View> {
        fun loadData()

        fun loadMoreData()

        /**
         * deleteSuccess carries the same deviceId and position, letting the view remove that row
         * directly instead of searching its list.
         */
        fun deleteDevice(deviceId: String?, deviceType: Int, position: Int)

        fun cacheMonitorPoints()
    }
}
