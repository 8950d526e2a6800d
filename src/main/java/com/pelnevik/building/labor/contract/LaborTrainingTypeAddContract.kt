/*
 * Defines the presenter and view pair that submits a new training type and reports success through
 * controlSuccess, whose uuid defaults to null.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.api.ApiTrainingTypeAdd
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface LaborTrainingTypeAddContract {

    interface Presenter : IBasePresenter<View> {
        fun requestTrainingTypeAdd(api: ApiTrainingTypeAdd)
    }

    interface View : IBaseView {
        fun controlSuccess(uuid: String? = null)
    }

}
