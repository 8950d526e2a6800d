/*
 * Checks with the server whether the logged-in account may change its mobile number, and reports
 * the answer to the View. The account is read from SpLoginManager at call time. If it is present,
 * its state is requested and MobileVerifyResult.success goes to checkResult. Otherwise the View
 * gets an error and no request is made.
 */
package com.pelnevik.building.presenter

import android.text.TextUtils
import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.utils.SpLoginManager
import com.pelnevik.building.contract.AccountMobileContract
import com.pelnevik.building.data.net.AppRetrofitHelper
import com.pelnevik.building.data.protocol.MobileVerifyResult
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

class AccountMobilePresenter @Inject constructor(mRetrofitHelper: AppRetrofitHelper) :
        RxPresenter<AccountMobileContract.View>(), AccountMobileContract.Presenter {

    private val retrofitHelper = mRetrofitHelper

    /**
     * 检验是否可修改手机号
     */
    override fun checkModifyPermission() {
        // Progress is shown before the account is checked, so the error branch also runs after
        // showProgress.
        mView?.showProgress()
        val account = SpLoginManager.getInstance().userAccount
        // isEmpty covers both null and "". Because of this test, the account!! below cannot throw.
        if (!TextUtils.isEmpty(account)) {
            val disposable = retrofitHelper
                    .checkMobileState(account!!)
                    .dataConvert()
                    .rxSchedulerHelper(mView!!)
                    .subscribeWith(object : CommonSubscriber<MobileVerifyResult>(mView!!) {
                        override fun onNext(t: MobileVerifyResult) {
                            mView?.checkResult(t.success)
                        }
                    })
            addSubscribe(disposable)
        } else {
            // The -1 code is passed from here without any server response behind it.
            mView?.showError(-1, "获取真实手机号失败，请重新登录后重试！")
        }
    }
}
