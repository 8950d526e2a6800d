/*
 * Sends one labor id and a text reason to the blacklist endpoint and tells the view when the call
 * succeeds. A null or empty id skips the call entirely, so no progress is shown and the view gets
 * no callback.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.labor.contract.LaborBlacklistAddContract
import com.pelnevik.building.labor.data.api.ApiBlacklist
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

class LaborBlacklistAddPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper) : RxPresenter<LaborBlacklistAddContract.View>(), LaborBlacklistAddContract.Presenter {

    override fun addAction(laborId: String?, content: String) {
        if (!laborId.isNullOrEmpty()) {
            mView?.showProgress()
            // The endpoint takes a list of ids, so the single id is wrapped in a one-item list.
            val rf = mRetrofitHelper.addBlacklist(ApiBlacklist(listOf(laborId), content))
            addSubscribe(rf.rxSchedulerHelper(mView!!).successConvert().subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {

                // addSuccess runs for any value emitted after successConvert; the Boolean itself
                // is not checked here.
                override fun onNext(t: Boolean) {
                    mView?.addSuccess()
                }
            }))
        }
    }

}
