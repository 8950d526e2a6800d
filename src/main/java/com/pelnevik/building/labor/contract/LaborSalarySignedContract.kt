/*
 * Contract for payroll signature documents: loadDocument takes a nullable uuid, and the result
 * reaches the view as a LaborSalaryDocument list via setData.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.protocol.LaborSalaryDocument
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * 工资单签名协议
 */
interface LaborSalarySignedContract {
    interface View : IBaseView {
        fun setData(list: List<LaborSalaryDocument>)
    }

    interface Presenter : IBasePresenter<View> {

        fun loadDocument(uuid: String?)

    }
}
