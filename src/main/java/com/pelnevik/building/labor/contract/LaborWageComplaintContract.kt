/*
 * Defines the presenter and view pair for one wage complaint. loadDetail takes a non-null uuid,
 * and the detail arrives through setDetail. The confirm and handle requests each send an
 * ApiWageComplaint and have their own success callback.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.api.ApiWageComplaint
import com.pelnevik.building.labor.data.protocol.LaborWageComplaintDetail
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface LaborWageComplaintContract {

    interface Presenter : IBasePresenter<View> {
        fun loadDetail(uuid: String)
        fun confirmComplaint(wageComplaint: ApiWageComplaint)
        fun handleComplaint(wageComplaint: ApiWageComplaint)
    }

    interface View : IBaseView {
        fun setDetail(detail: LaborWageComplaintDetail)
        fun confirmSuccess()
        fun handleSuccess()
        /**
         * Unlike the similar contracts, this showProgressLoading has no default body, so every
         * view must implement it.
         */
        fun showProgressLoading()
    }

}
