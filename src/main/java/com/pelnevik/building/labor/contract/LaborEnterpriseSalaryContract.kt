/*
 * Defines a view and presenter for a paged list of LaborPresentSalary records. loadData takes
 * optional period, state and keyword filters and fills setData, and loadMoreData adds records
 * through setMoreData.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.protocol.LaborPresentSalary
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * 企业用工信息
 */
interface LaborEnterpriseSalaryContract {

    interface View : IBaseView {
        fun setData(list: MutableList<LaborPresentSalary>)

        /**
         * Both callbacks take a MutableList, so the view receives lists it can change in place.
         */
        fun setMoreData(list: MutableList<LaborPresentSalary>)
    }

    interface Presenter : IBasePresenter<View> {
        /**
         * 获取用工单位全部用工信息
         * */
        fun loadData(
            accountPeriod: String?,
            projectState: Int?,
            keyword: String? = null,
        )

        /**
         * 加载更多
         */
        fun loadMoreData()
    }
}
