/*
 * Contract for payroll line details: loadData searches by keyword within a salary and
 * organization, showing progress by default, and loadMoreData appends further pages through
 * setMoreData.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.protocol.LaborSalaryPayroll
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * 工资单明细数据
 */
interface LaborSalaryPayrollContract {
    interface View : IBaseView {
        fun setData(list: List<LaborSalaryPayroll>)

        fun setMoreData(list: List<LaborSalaryPayroll>)
    }

    interface Presenter : IBasePresenter<View> {

        fun loadData(keyword: String?, salaryId: String?, orgId: String?, showProgress: Boolean = true)

        fun loadMoreData()

    }
}
