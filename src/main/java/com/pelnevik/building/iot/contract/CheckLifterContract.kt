/*
 * View and presenter pair for a searchable, paged lifter list; initSearchView gives the presenter
 * the input widget directly, and setData and setMoreData both accept null.
 */
package com.pelnevik.building.iot.contract

import android.widget.EditText
import com.pelnevik.building.iot.data.protocol.CheckLifterItem
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface CheckLifterContract {

    interface View : IBaseView {
        fun setData(list: List<CheckLifterItem>?)

        fun setMoreData(list: List<CheckLifterItem>?)
    }

    interface Presenter : IBasePresenter<View> {
        fun addSearchEvent()

        fun initSearchView(input: EditText)

        fun loadData()

        fun loadMoreData()
    }
}
