/*
 * Links login and environment selection: login sends an ApiLogin and gets UserInfo through
 * loginSuccess, while checkMinmetalsEnv needs a Context and delivers its list to
 * onMinmetalsEnvSuccess.
 */
package com.pelnevik.building.contract

import android.content.Context
import com.pelnevik.building.common.data.protocol.MinmetalsEnvItem
import com.pelnevik.building.common.data.protocol.UserInfo
import com.pelnevik.building.data.api.ApiLogin
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface LoginContract {


    interface View : IBaseView {
        //登录成功
        fun loginSuccess(userInfo: UserInfo)

        //获取环境列表成功
        fun onMinmetalsEnvSuccess(list: List<MinmetalsEnvItem>)
    }

    interface Presenter : IBasePresenter<View> {
        //登录
        fun login(apiLogin: ApiLogin)

        //检查环境
        fun checkMinmetalsEnv(context: Context)

    }
}
