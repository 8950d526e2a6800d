/*
 * Contract for supplementary salary entries: loadData searches by keyword and uuid, loadMoreData
 * appends, and requestRecordDelete takes the row position that deleteSuccess also takes.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.protocol.LaborSalaryPayroll
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * 补录人员工资
 */
interface LaborSalaryFillContract {
    interface View : IBaseView {
        /**
         * Every View member here has an empty default body, so an implementation overrides only
         * the callbacks it uses.
         */
        fun setData(list: List<LaborSalaryPayroll>) {}

        fun setMoreData(list: List<LaborSalaryPayroll>) {}

        /**
         * 显示进度加载
         */
        fun showProgressLoading() {}

        /** 删除成功 */
        fun deleteSuccess(position: Int) {}
    }

    interface Presenter : IBasePresenter<View> {

        fun loadData(keyword: String? = null, uuid: String? = null, showProgress: Boolean = true)

        fun loadMoreData()

        /**
         * 请求删除补录记录
         */
        fun requestRecordDelete(position: Int, recordId: String?)
    }
}
