/*
 * Contract for the list of people in salary back-fill: loadData takes an optional keyword and a
 * progress flag, setData shows the first page and setMoreData appends.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.protocol.LaborTrainingLaborItem
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * 补录人员列表
 */
interface LaborSalaryFillPersonContract {
    interface View : IBaseView {
        fun setData(list: List<LaborTrainingLaborItem>)

        fun setMoreData(list: List<LaborTrainingLaborItem>)
    }

    interface Presenter : IBasePresenter<View> {

        fun loadData(keyword: String? = null, showProgress: Boolean = true)

        fun loadMoreData()
    }
}
