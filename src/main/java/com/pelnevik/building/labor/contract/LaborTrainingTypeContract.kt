/*
 * Defines the presenter and view pair for a paged list of training types with deletion.
 * requestTypeDelete takes the row position along with the uuid, and controlSuccess hands a
 * position back to the view.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.protocol.LaborTrainingType
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface LaborTrainingTypeContract {

    interface Presenter : IBasePresenter<View> {
        fun loadData()
        fun loadMoreData()

        fun requestTypeDelete(position: Int, uuid: String?)
    }

    interface View : IBaseView {
        fun setData(list: List<LaborTrainingType>)
        fun setMoreData(list: List<LaborTrainingType>)
        fun controlSuccess(position: Int)
        fun showProgressLoading() {}
    }

}
