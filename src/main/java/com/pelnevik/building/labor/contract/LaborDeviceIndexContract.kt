/*
 * Defines a view and presenter in which requestDeviceCount fetches three counts that the view
 * receives together through setCount.
 */
package com.pelnevik.building.labor.contract

import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 *  特种设备信息
 */
interface LaborDeviceIndexContract {

    interface View : IBaseView {

        fun setCount(faceCount: Int, tvCount: Int, trainingCount: Int)
    }

    interface Presenter : IBasePresenter<View> {

        fun requestDeviceCount()
    }
}
