/*
 * Drives registration: getCode requests a code, checkCode verifies it, and register submits an
 * ApiRegister. Each view callback defaults to an empty body, so a view overrides only the steps it
 * shows.
 */
package com.pelnevik.building.contract

import com.pelnevik.building.data.api.ApiRegister
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface RegisterContract {


    interface View : IBaseView {

        /**
         * 发送验证码成功
         */
        fun sendCodeSuccess() {}

        /**
         * 校验验证码成功
         */
        fun checkCodeSuccess(mobile: String, code: String) {}

        /**
         * 注册成功
         */
        fun registerSuccess() {}

    }

    interface Presenter : IBasePresenter<View> {

        /**
         * 获取验证码
         */
        fun getCode(mobile: String)

        /**
         * 校验验证码
         */
        fun checkCode(mobile: String, code: String)

        /**
         * 注册
         */
        fun register(apiRegister: ApiRegister)

    }
}
