/*
 * Defines a view and presenter for a paged device list. loadData fills setData, loadMoreData adds
 * items through setMoreData, and deleteDevice reports through deleteSuccess.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.protocol.LaborDeviceItem
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 *  特种设备信息
 */
interface LaborDeviceListContract {

    interface View : IBaseView {

        /**
         * Both list callbacks accept null.
         */
        fun setData(list: List<LaborDeviceItem>?)

        fun setMoreData(list: List<LaborDeviceItem>?)

        /**
         * Receives the position given to deleteDevice, not the deviceId.
         */
        fun deleteSuccess(position: Int)
    }

    interface Presenter : IBasePresenter<View> {

        /**
         * 初始化
         */
        fun loadData(type: Int)

        /**
         * 加载更多
         */
        fun loadMoreData()

        /**
         * 删除设备
         */
        fun deleteDevice(type: Int, position: Int, deviceId: String)
    }
}
