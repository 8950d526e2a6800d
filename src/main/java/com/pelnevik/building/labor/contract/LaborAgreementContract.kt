/*
 * Defines a view and presenter in which loadData fetches LaborAgreementItem records and hands the
 * list to setData.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.protocol.LaborAgreementItem
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface LaborAgreementContract {
    interface View : IBaseView {
        fun setData(list: List<LaborAgreementItem>)
    }

    interface Presenter : IBasePresenter<View> {
        /**
         * rosterUuid is required, while projectUuid defaults to null.
         */
        fun loadData(type: Int, rosterUuid: String, projectUuid: String? = null)
    }
}
