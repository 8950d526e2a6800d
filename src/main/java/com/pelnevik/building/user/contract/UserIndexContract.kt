/*
 * Lets the user home screen ask its presenter for user info, which hands the result back through
 * setUserInfo on the view.
 */
package com.pelnevik.building.user.contract

import com.pelnevik.building.user.data.protocol.UserInfo
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * 类描述：用户首页相关
 */
interface UserIndexContract {
    interface Presenter : IBasePresenter<View> {
        fun getUserInfo()
    }
    interface View : IBaseView {
        fun setUserInfo(data: UserInfo)
    }
}
