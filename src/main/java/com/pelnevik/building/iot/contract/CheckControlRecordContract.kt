/*
 * View and presenter pair for tower record lists. loadMoreData takes no arguments, so it relies on
 * the tower id and device type the presenter kept from loadData, which therefore has to run first.
 */
package com.pelnevik.building.iot.contract

import com.pelnevik.building.iot.data.protocol.CheckTowerRecordItem
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface CheckControlRecordContract {

    interface View : IBaseView {
        fun setData(list: List<CheckTowerRecordItem>)

        fun setMoreData(list: List<CheckTowerRecordItem>)
    }

    interface Presenter : IBasePresenter<View> {
        fun loadData(towerId: String?, deviceType: Int)

        fun loadMoreData()
    }
}
