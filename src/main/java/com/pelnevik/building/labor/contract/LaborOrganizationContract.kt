/*
 * Contract for loading the organization list that filters the review screens. The presenter loads
 * by person type and passes the whole list to setData.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.protocol.LaborOrganization
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * 说明: 进退场审核筛选机构
 */
interface LaborOrganizationContract {
    interface View : IBaseView {
        /**
         * 设置列表数据
         */
        fun setData(list: List<LaborOrganization>)
    }

    /**
     * personType is a nullable String rather than an Int, so callers pass the codes as text.
     */
    interface Presenter : IBasePresenter<View> {
        /**
         * 请求数据
         * personType  0所有班组  1通过 2未进场 3已入场
         */
        fun loadData(personType: String?)
    }

}
