/*
 * Contract for loading a payroll organization: loadData takes a type code plus organization and
 * salary ids and yields one LaborSalaryOrganization through setData.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.protocol.LaborSalaryOrganization
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * 工资单数据加载
 */
interface LaborSalaryOrganizationContract {
    interface View : IBaseView {
        fun setData(index: LaborSalaryOrganization)
    }

    interface Presenter : IBasePresenter<View> {

        fun loadData(type: Int, orgId: String?, salaryId: String?)

    }
}
