/*
 * Pairs a presenter that logs out with an optional device token and a view that is told once
 * logout finishes.
 */
package com.pelnevik.building.user.contract

import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface SettingContract {
    interface Presenter : IBasePresenter<View> {
        fun logout(deviceToken: String?)
    }

    interface View : IBaseView {
        fun logoutComplete()
    }
}
