/*
 * Contract for a monitoring tab: the presenter adds no methods, and the view only exposes loaded
 * with a nullable type.
 */
package com.pelnevik.building.home.contract

import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface IotMonitorTabContract {
    interface Presenter : IBasePresenter<View>

    interface View : IBaseView {
        fun loaded(type: Int?)
    }
}
