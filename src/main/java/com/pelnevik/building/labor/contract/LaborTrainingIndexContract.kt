/*
 * Defines the presenter and view pair for a paged training record list. The view takes a fresh
 * list through setData and further pages through setMoreData, and a delete passes back its row
 * position.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.protocol.LaborTrainingRecord
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface LaborTrainingIndexContract {

    interface Presenter : IBasePresenter<View> {
        /**
         * Every parameter has a default, so loadData() may be called bare, and showProgress
         * defaults to true.
         */
        fun loadData(keyword: String? = null, typeId: String? = null, showProgress: Boolean = true)
        fun loadMoreData()
        fun requestRecordDelete(position: Int, uuid: String?)
    }

    interface View : IBaseView {
        fun setData(list: List<LaborTrainingRecord>)
        fun setMoreData(list: List<LaborTrainingRecord>)
        fun controlSuccess(position: Int)
        fun showProgressLoading() {}
    }

}
