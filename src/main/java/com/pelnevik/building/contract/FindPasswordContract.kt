/*
 * Drives the password-reset flow: getCode requests an SMS code, checkCode verifies it, and reset
 * submits an ApiResetPassword. The type argument chooses between the set-password and login cases.
 */
package com.pelnevik.building.contract

import com.pelnevik.building.data.api.ApiResetPassword
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface FindPasswordContract {


    /**
     * Every callback has an empty default body, so a view overrides only the steps it uses.
     */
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
         * 重置密码成功
         */
        fun resetSuccess() {}

    }

    interface Presenter : IBasePresenter<View> {

        /**
         * type 1 设置密码前获取验证码
         *      2 登录时获取验证码
         */
        fun getCode(type: Int, mobile: String)

        /**
         * 校验验证码
         */
        fun checkCode(mobile: String, code: String)

        /**
         * type 1 设置密码
         *      2 登录时设置密码
         */
        fun reset(type: Int, reset: ApiResetPassword)

    }
}
