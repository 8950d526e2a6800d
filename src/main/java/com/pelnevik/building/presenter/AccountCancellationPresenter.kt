/*
 * Asks the server to cancel the current account and tells the View when the request succeeds. The
 * response is reduced to a Boolean by successConvert, passed through rxSchedulerHelper and handled
 * by a CommonSubscriber bound to the View.
 */
package com.pelnevik.building.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.contract.AccountCancellationContract
import com.pelnevik.building.data.net.AppRetrofitHelper
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

class AccountCancellationPresenter @Inject constructor(mRetrofitHelper: AppRetrofitHelper) :
        RxPresenter<AccountCancellationContract.View>(), AccountCancellationContract.Presenter {

    private val retrofitHelper = mRetrofitHelper

    override fun cancellation() {
        mView?.showProgress()
        val disposable = retrofitHelper
                .cancellationAccount()
                .successConvert()
                .rxSchedulerHelper(mView!!)
                .subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
                    // The Boolean value is ignored, so every onNext counts as success. mView!!
                    // above throws if no View is attached when cancellation is called.
                    override fun onNext(t: Boolean) {
                        mView?.cancellationSuccess()
                    }
                })
        addSubscribe(disposable)
    }
}
