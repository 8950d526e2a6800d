/*
 * Contract for a person's work history: loadData, whose ids all default to null, yields a single
 * LaborCareer object passed to setData.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.protocol.LaborCareer
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * 人员详情-工作履历
 */
interface LaborRosterCareerContract {
    interface View : IBaseView {
        fun setData(index: LaborCareer)
    }

    interface Presenter : IBasePresenter<View> {

        fun loadData(laborId: String? = null, projectId: String? = null)

    }
}
