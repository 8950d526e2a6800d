/*
 * Drives sign-up against AppRetrofitHelper: getCode asks for an SMS code, checkCode verifies it,
 * and register submits the completed ApiRegister. All three follow the same pattern. Each shows
 * progress, runs the request through rxSchedulerHelper and successConvert with the view, passes
 * the subscription to addSubscribe, and on onNext calls a single view callback. Both code
 * endpoints here pass 0 as their first argument.
 */
package com.pelnevik.building.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.contract.RegisterContract
import com.pelnevik.building.data.api.ApiRegister
import com.pelnevik.building.data.net.AppRetrofitHelper
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

class RegisterPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper) :
    RxPresenter<RegisterContract.View>(),
    RegisterContract.Presenter {

    override fun checkCode(mobile: String, code: String) {
        mView?.showProgress()
        addSubscribe(mRetrofitHelper.checkValidateCode(0, mobile, code)
            .rxSchedulerHelper(mView!!)
            .successConvert()
            .subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
                // The Boolean value is ignored, and the mobile and code the caller sent are passed
                // back to checkCodeSuccess. This gives the view the verified pair without the view
                // having to keep it.
                override fun onNext(token: Boolean) {
                    mView?.checkCodeSuccess(mobile, code)
                }
            })
        )
    }

    override fun getCode(mobile: String) {
        mView?.showProgress()
        addSubscribe(
            mRetrofitHelper.getValidateCode(0, mobile)
                .rxSchedulerHelper(mView!!)
                .successConvert()
                .subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
                    override fun onNext(token: Boolean) {
                        mView?.sendCodeSuccess()
                    }
                })
        )
    }

    /**
     * mView is force-unwrapped while the chain is built, so this call must only happen while a
     * view is attached.
     */
    override fun register(apiRegister: ApiRegister) {
        mView?.showProgress()
        addSubscribe(
            mRetrofitHelper.accountRegister(apiRegister)
                .rxSchedulerHelper(mView!!)
                .successConvert()
                .subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
                    override fun onNext(token: Boolean) {
                        mView?.registerSuccess()
                    }
                })
        )
    }
}
