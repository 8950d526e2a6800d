/*
 * Declares a presenter with a single logout action and a view answering through logoutComplete.
 */
package com.pelnevik.building.conference.contract

import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface ConferenceMinuteDetailContract {
    interface Presenter : IBasePresenter<View> {
        fun logout()
    }

    interface View : IBaseView {
        fun logoutComplete()
    }
}
