/*
 * Defines a view and presenter in which addAction sends a nullable laborId and a required content
 * string, and addSuccess signals completion.
 */
package com.pelnevik.building.labor.contract

import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface LaborBlacklistAddContract {
    interface View : IBaseView {

        fun addSuccess()
    }

    interface Presenter : IBasePresenter<View> {

        fun addAction(
            laborId: String?,
            content: String,
        )
    }
}
