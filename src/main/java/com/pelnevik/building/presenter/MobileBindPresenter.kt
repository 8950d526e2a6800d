/*
 * Binds a phone number to the account in two steps: getCode requests an SMS code for the number,
 * then bindMobile submits the number together with that code. Each call shows progress on the
 * view, runs the request through rxSchedulerHelper and successConvert, and reports the outcome
 * through a view callback. Both calls need an attached view, because mView is force-unwrapped
 * while the chain is built.
 */
package com.pelnevik.building.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.contract.MobileBindContract
import com.pelnevik.building.data.api.ApiMobileBind
import com.pelnevik.building.data.net.AppRetrofitHelper
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

class MobileBindPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper) :
    RxPresenter<MobileBindContract.View>(),
    MobileBindContract.Presenter {


    override fun bindMobile(mobile: String, smsCode: String) {
        mView?.showProgress()
        addSubscribe(mRetrofitHelper.bindMobile(ApiMobileBind(mobile, smsCode))
            .rxSchedulerHelper(mView!!)
            .successConvert()
            .subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
                // The Boolean result goes to the view unchanged, along with the mobile that was
                // sent, so the view knows which number the result belongs to.
                override fun onNext(result: Boolean) {
                    mView?.bindResult(result, mobile)
                }
            })
        )
    }

    override fun getCode(mobile: String) {
        mView?.showProgress()
        addSubscribe(
            mRetrofitHelper.getValidateCode(2, mobile)
                .rxSchedulerHelper(mView!!)
                .successConvert()
                .subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
                    override fun onNext(token: Boolean) {
                        mView?.sendCodeSuccess()
                    }
                })
        )
    }
}
