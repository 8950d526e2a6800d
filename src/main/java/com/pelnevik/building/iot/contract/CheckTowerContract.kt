/*
 * View and presenter pair for a searchable, paged tower list; the presenter receives the EditText
 * through initSearchView, and both list setters accept null.
 */
package com.pelnevik.building.iot.contract

import android.widget.EditText
import com.pelnevik.building.iot.data.protocol.CheckTowerItem
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface CheckTowerContract {

    interface View : IBaseView {
        fun setData(list: List<CheckTowerItem>?)

        fun setMoreData(list: List<CheckTowerItem>?)
    }

    interface Presenter : IBasePresenter<View> {
        fun addSearchEvent()

        fun initSearchView(input: EditText)

        fun loadData()

        fun loadMoreData()
    }
}
