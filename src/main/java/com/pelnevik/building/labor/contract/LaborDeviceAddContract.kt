/*
 * Defines a view and presenter in which addDevice sends a type, name, code and inOrOut value, and
 * addSuccess signals completion.
 */
package com.pelnevik.building.labor.contract

import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 *  特种设备信息
 */
interface LaborDeviceAddContract {

    interface View : IBaseView {

        fun addSuccess()
    }

    interface Presenter : IBasePresenter<View> {

        /**
         * 添加设备
         */
        fun addDevice(type: Int, deviceName: String, deviceCode: String, inOrOut: Int)
    }
}
