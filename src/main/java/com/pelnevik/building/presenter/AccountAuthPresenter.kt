/*
 * Verifies the logged-in user's password with the server for the View. The account comes from
 * SpLoginManager, the response goes through dataConvert and rxSchedulerHelper, and the success
 * flag of MobileVerifyResult ends up in the View's checkResult.
 */
package com.pelnevik.building.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.utils.SpLoginManager
import com.pelnevik.building.contract.AccountAuthContract
import com.pelnevik.building.data.net.AppRetrofitHelper
import com.pelnevik.building.data.protocol.MobileVerifyResult
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

class AccountAuthPresenter @Inject constructor(mRetrofitHelper: AppRetrofitHelper) :
        RxPresenter<AccountAuthContract.View>(), AccountAuthContract.Presenter {

    private val retrofitHelper = mRetrofitHelper

    override fun checkPassword(password: String) {
        // With no stored account the call does nothing: no progress indicator, no request and no
        // callback to the View. When a request is made, mView!! throws if no View is attached.
        SpLoginManager.getInstance().userAccount?.let { account ->
            mView?.showProgress()
            val disposable = retrofitHelper
                    .checkAccountPassword(account, password)
                    .dataConvert()
                    .rxSchedulerHelper(mView!!)
                    .subscribeWith(object : CommonSubscriber<MobileVerifyResult>(mView!!) {
                        override fun onNext(t: MobileVerifyResult) {
                            mView?.checkResult(t.success)
                        }
                    })
            addSubscribe(disposable)
        }
    }
}
