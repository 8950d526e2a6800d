/*
 * Defines a view and presenter in which loadDocument, given an optional uuid and projectId,
 * produces LaborSalaryDocument entries that reach the view through setData.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.protocol.LaborSalaryDocument
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * 企业用工信息
 */
interface LaborEnterpriseSalarySignedContract {

    interface View : IBaseView {
        fun setData(list: MutableList<LaborSalaryDocument>)
    }

    interface Presenter : IBasePresenter<View> {
        /**
         * 生成用工单位劳资信息电子凭证
         * */
        fun loadDocument(uuid: String?, projectId: String?)
    }
}
