/*
 * Contract for project details: loadData takes no arguments, so the presenter must already know
 * which project to load, and setData takes the ProjectDetail.
 */
package com.pelnevik.building.home.contract

import com.pelnevik.building.home.data.protocol.ProjectDetail
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface ProjectDetailContract {
    interface Presenter : IBasePresenter<View> {
        fun loadData()
    }

    interface View : IBaseView {
        fun setData(detail: ProjectDetail)
    }
}
