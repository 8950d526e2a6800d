/*
 * Drives a password-recovery flow over three server calls: sending a verification code to a mobile
 * number, checking the code the user entered, and resetting the password. Each call shows
 * progress, reduces the response to a Boolean with successConvert, and reports success through its
 * own View callback. Nothing here keeps state between calls or enforces their order, so the View
 * must carry mobile and code from checkCode into reset.
 */
package com.pelnevik.building.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.contract.FindPasswordContract
import com.pelnevik.building.data.api.ApiResetPassword
import com.pelnevik.building.data.net.AppRetrofitHelper
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

class FindPasswordPresenter @Inject constructor(mRetrofitHelper: AppRetrofitHelper) :
        RxPresenter<FindPasswordContract.View>(), FindPasswordContract.Presenter {

    private val retrofitHelper = mRetrofitHelper

    override fun getCode(type: Int, mobile: String) {
        mView?.showProgress()
        val disposable = retrofitHelper
                .getValidateCode(1, mobile)
                .successConvert()
                .rxSchedulerHelper(mView!!)
                .subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
                    override fun onNext(token: Boolean) {
                        mView?.sendCodeSuccess()
                    }
                })
        addSubscribe(disposable)
    }

    override fun checkCode(mobile: String, code: String) {
        mView?.showProgress()
        val disposable = retrofitHelper
                .checkValidateCode(1, mobile, code)
                .successConvert()
                .rxSchedulerHelper(mView!!)
                .subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
                    override fun onNext(token: Boolean) {
                        // Mobile and code are echoed back so the View can hold them for the later
                        // reset request.
                        mView?.checkCodeSuccess(mobile, code)
                    }
                })
        addSubscribe(disposable)
    }

    override fun reset(type: Int, password: ApiResetPassword) {
        mView?.showProgress()
        // The caller's type and ApiResetPassword are forwarded as given.
        val disposable = retrofitHelper
                .resetPassword(type, password)
                .successConvert()
                .rxSchedulerHelper(mView!!)
                .subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
                    override fun onNext(token: Boolean) {
                        mView?.resetSuccess()
                    }
                })
        addSubscribe(disposable)
    }
}
