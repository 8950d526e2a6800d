/*
 * Binds a new phone number in two steps: getCode requests an SMS code, confirmed by
 * sendCodeSuccess, then bindMobile submits number and code. bindResult returns the outcome
 * together with that number.
 */
package com.pelnevik.building.contract

import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface MobileBindContract {


    interface View : IBaseView {
        /**
         * 绑定结果
         */
        fun bindResult(success: Boolean, mobile: String)

        /**
         * 发送验证码成功
         */
        fun sendCodeSuccess()
    }

    interface Presenter : IBasePresenter<View> {

        /**
         * 获取验证码
         */
        fun getCode(mobile: String)

        /**
         * 绑定手机号
         */
        fun bindMobile( mobile: String, smsCode: String)

    }
}
