/*
 * Contract for the complaint screen: the presenter submits an ApiComplaint and loads province
 * data, and the view gets a success callback and the province list.
 */
package com.pelnevik.building.user.contract

import android.content.Context
import com.pelnevik.building.common.data.protocol.ProvinceItem
import com.pelnevik.building.user.data.api.ApiComplaint
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface UserComplaintContract {
    interface Presenter : IBasePresenter<View> {
        fun complaint(complaint: ApiComplaint)
        /**
         * The province list comes back through setProvinceData on the view, not as a return value.
         */
        fun loadProvinceData(context: Context)
    }

    interface View : IBaseView {
        fun complaintSuccess()
        fun setProvinceData(data: MutableList<ProvinceItem>)
    }
}
