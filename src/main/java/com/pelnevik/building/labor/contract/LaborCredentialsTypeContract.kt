/*
 * Defines a view and presenter in which loadData fetches LaborCredentialsType entries and passes
 * them to setData.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.protocol.LaborCredentialsType
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 *  生物凭证信息
 */
interface LaborCredentialsTypeContract {

    interface View : IBaseView {
        fun setData(list: List<LaborCredentialsType>)
    }

    interface Presenter : IBasePresenter<View> {

        /**
         * type is nullable but defaults to 0, so a bare call passes 0, not null.
         */
        fun loadData(type: Int? = 0)
    }
}
