/*
 * View and presenter pair for the device index: loadData takes no arguments, and the view's
 * setData must accept a null list.
 */
package com.pelnevik.building.iot.contract

import com.pelnevik.building.iot.data.protocol.CheckDeviceItem
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface CheckIndexContract {
    interface View : IBaseView {
        fun setData(list: List<CheckDeviceItem>?)
    }

    interface Presenter : IBasePresenter<View> {
        fun loadData()
    }
}
