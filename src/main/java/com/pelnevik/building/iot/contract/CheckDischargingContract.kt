/*
 * View and presenter pair for a searchable, paged list of discharging items; the presenter is
 * handed the EditText itself, and both list callbacks must cope with null.
 */
package com.pelnevik.building.iot.contract

import android.widget.EditText
import com.pelnevik.building.iot.data.protocol.CheckDischargingItem
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface CheckDischargingContract {

    interface View : IBaseView {
        fun setData(list: List<CheckDischargingItem>?)

        fun setMoreData(list: List<CheckDischargingItem>?)
    }

    interface Presenter : IBasePresenter<View> {
        fun addSearchEvent()

        fun initSearchView(input: EditText)

        fun loadData()

        fun loadMoreData()
    }
}
