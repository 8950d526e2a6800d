/*
 * Contract for a person's payslips: loadData takes a labor id, a year and a project, each
 * defaulting to null, and delivers one LaborRosterSalary to setData.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.protocol.LaborRosterSalary
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * 人员详情 -工资单
 */
interface LaborRosterSalaryContract {
    interface View : IBaseView {
        fun setData(index: LaborRosterSalary)
    }

    interface Presenter : IBasePresenter<View> {

        fun loadData(laborId: String? = null, year: String? = null, projectId: String? = null)

    }
}
