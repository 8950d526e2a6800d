/*
 * Fetches the presence summary for one project and passes the unwrapped LaborPresentIndex to the
 * view's setData. A progress indicator can be shown first.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.labor.contract.LaborPresentIndexContract
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborPresentIndex
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter

import javax.inject.Inject

class LaborPresentIndexPresenter
@Inject constructor(private val retrofitHelper: AppRetrofitHelper) : RxPresenter<LaborPresentIndexContract.View>(), LaborPresentIndexContract.Presenter {
    // showLoading only decides whether showProgress runs, so callers can refresh without the
    // indicator. projectId goes unchanged to requestPresentInfo, null included. mView!! still
    // needs an attached view even when no progress is shown.
    override fun loadData(projectId: String?, showLoading: Boolean) {
        if (showLoading) mView?.showProgress()
        val subscriber = retrofitHelper.requestPresentInfo(projectId).rxSchedulerHelper(mView!!).dataConvert()
                .subscribeWith(object : CommonSubscriber<LaborPresentIndex>(mView!!) {
                    override fun onNext(t: LaborPresentIndex) {
                        mView?.setData(t)
                    }
                })
        addSubscribe(subscriber)
    }
}
