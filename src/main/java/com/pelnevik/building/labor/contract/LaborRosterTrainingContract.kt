/*
 * Contract for training records with paging and deletion: loadData and loadMoreData fill the list,
 * and requestRecordDelete takes a row position that View.controlSuccess also takes.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.protocol.LaborRosterTraining
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * 培训记录列表
 */
interface LaborRosterTrainingContract {
    interface View : IBaseView {
        fun setData(index: LaborRosterTraining)

        fun setMoreData(index: LaborRosterTraining)

        /**
         * 显示进度加载
         */
        fun showProgressLoading() {}

        /** 操作成功 */
        fun controlSuccess(position: Int)
    }

    interface Presenter : IBasePresenter<View> {

        fun loadData(laborId: String? = null, projectId: String? = null,showProgress: Boolean = true)

        fun loadMoreData()

        /**
         * 请求操作记录的删除
         */
        fun requestRecordDelete(position: Int, uuid: String?)
    }
}
