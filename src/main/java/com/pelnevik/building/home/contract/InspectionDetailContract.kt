/*
 * Contract for an inspection detail screen: loadData fetches an InspectionDetail for setData.
 */
package com.pelnevik.building.home.contract

import com.pelnevik.building.home.data.protocol.InspectionDetail
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface InspectionDetailContract {
    interface Presenter : IBasePresenter<View> {
        /**
         * Both arguments are optional, projectId defaulting to null and type to 0, so a bare
         * loadData() call is valid.
         */
        fun loadData(projectId: String? = null, type: Int = 0)
    }

    interface View : IBaseView {
        fun setData(detail: InspectionDetail) {

        }
    }
}
