/*
 * Defines the presenter and view pair for paged training statistics. loadData takes an optional
 * project id, and both view setters accept a nullable list, so implementers must handle null.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.protocol.LaborTrainingStatistics
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface LaborTrainingStatisticsContract {

    interface Presenter : IBasePresenter<View> {
        fun loadData(projectId: String? = null)
        fun loadMoreData()
    }

    interface View : IBaseView {
        fun setData(list: List<LaborTrainingStatistics>?)
        fun setMoreData(list: List<LaborTrainingStatistics>?)
    }

}
