/*
 * The presenter loads role items and passes them to setData, whose list is nullable, so views must
 * handle a null result.
 */
package com.pelnevik.building.user.contract

import com.pelnevik.building.common.data.protocol.RoleItem
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface UserRoleListContract {
    interface Presenter: IBasePresenter<View> {
        fun loadData()
    }
    interface View: IBaseView {
        fun setData(data:List<RoleItem>?)
    }
}
