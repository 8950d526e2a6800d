/*
 * The presenter's loadData fetches the user's projects, and the view receives them as a non-null
 * list of UserProjectInfo through setData.
 */
package com.pelnevik.building.user.contract

import com.pelnevik.building.user.data.protocol.UserProjectInfo
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface UserProjectListContract {
    interface Presenter: IBasePresenter<View> {
        fun loadData()
    }
    interface View: IBaseView {
        fun setData(data:List<UserProjectInfo>)
    }
}
