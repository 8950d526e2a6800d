/*
 * Contract for personnel management: loadData, with projectId defaulting to null, fetches an
 * EnterpriseRosterIndex for setData, whose default body does nothing.
 */
package com.pelnevik.building.home.contract

import com.pelnevik.building.home.data.protocol.EnterpriseRosterIndex
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface PersonnelManageContract {
    interface Presenter : IBasePresenter<View> {
        fun loadData(projectId: String? = null)
    }

    interface View : IBaseView {
        fun setData(index: EnterpriseRosterIndex) {

        }
    }
}
