/*
 * Defines the presenter and view pair that loads training organization data for a nullable project
 * id and hands the view one LaborTrainingOrganization.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.protocol.LaborTrainingOrganization
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface LaborTrainingOrganizationContract {

    interface Presenter : IBasePresenter<View> {
        fun loadData(projectId: String?)
    }

    interface View : IBaseView {
        fun setData(index: LaborTrainingOrganization, next: Boolean = true)
    }

}
