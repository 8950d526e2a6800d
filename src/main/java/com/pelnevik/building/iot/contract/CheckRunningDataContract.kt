/*
 * View and presenter pair for paged running data of one device.
 */
package com.pelnevik.building.iot.contract

import com.pelnevik.building.iot.data.protocol.CheckRunningIndex
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface CheckRunningDataContract {

    interface View : IBaseView {
        /**
         * Default empty bodies let a view override only the callbacks it uses; a call that is not
         * overridden does nothing.
         */
        fun setData(data: CheckRunningIndex) {}

        fun setMoreData(data: CheckRunningIndex) {}
    }

    interface Presenter : IBasePresenter<View> {
        fun loadData(deviceId: String?, deviceType: Int)

        fun loadMoreData()
    }
}
