/*
 * Contract for the project board: loadData takes an optional projectId, default null, and setData
 * takes an EnterpriseProjectIndex. Neither method has a default body, so implementers must supply
 * both.
 */
package com.pelnevik.building.home.contract

import com.pelnevik.building.home.data.protocol.EnterpriseProjectIndex
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface ProjectBoardContract {
    interface Presenter : IBasePresenter<View> {
        fun loadData(projectId: String? = null)
    }

    interface View : IBaseView {
        fun setData(index: EnterpriseProjectIndex)
    }
}
