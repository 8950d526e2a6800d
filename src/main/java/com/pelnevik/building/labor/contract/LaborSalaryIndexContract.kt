/*
 * Contract for the payroll list: loadData filters by salary id, organization and date,
 * loadMoreData appends pages, and review and delete requests each take a row position, as do their
 * success callbacks.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.protocol.LaborSalaryProcess
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * 工资单数据加载
 */
interface LaborSalaryIndexContract {
    interface View : IBaseView {
        fun setData(list: List<LaborSalaryProcess>)

        fun setMoreData(list: List<LaborSalaryProcess>)

        /**
         * 显示进度加载
         */
        fun showProgressLoading() {}

        /** 操作成功 */
        fun controlSuccess(position: Int, process: LaborSalaryProcess)

        /** 删除成功 */
        fun deleteSuccess(position: Int)
    }

    interface Presenter : IBasePresenter<View> {

        /**
         * Unlike the three id arguments, showProgress has no default, so every call must pass it.
         */
        fun loadData(
            salaryId: String? = null,
            orgUuid: String? = null,
            date: String? = null, showProgress: Boolean
        )

        fun loadMoreData()

        /**
         * 请求工资单的审核
         */
        fun requestProcessControl(position: Int, uuid: String?, state: Int? = null)

        /**
         * 请求删除工资单
         */
        fun requestRecordDelete(position: Int, uuid: String?)
    }
}
