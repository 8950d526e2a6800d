/*
 * Requests real-time discharge data for one device and hands the converted result to the view's
 * setRealtimeData. It shows progress first and registers the subscription with addSubscribe. No
 * query or page is kept, so each loadData call is an independent request.
 */
package com.pelnevik.building.iot.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.iot.contract.CheckDischargeDetailContract
import com.pelnevik.building.iot.data.net.AppRetrofitHelper
import com.pelnevik.building.iot.data.protocol.CheckDischargeRealtimeData
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

class CheckDischargeDetailPresenter @Inject constructor(
    private val retrofitHelper: AppRetrofitHelper
) : RxPresenter<CheckDischargeDetailContract.View>(), CheckDischargeDetailContract.Presenter {
    override fun loadData(deviceId: String?) {
        mView?.showProgress()
        // mView must be non-null here, as the !! calls throw otherwise.
        addSubscribe(
            retrofitHelper.requestCheckDischargeRealtime(deviceId)
                .rxSchedulerHelper(mView!!)
                .dataConvert()
                .subscribeWith(object : CommonSubscriber<CheckDischargeRealtimeData>(mView!!) {
                    override fun onNext(t: CheckDischargeRealtimeData) {
                        mView?.setRealtimeData(t)
                    }
                })
        )
    }
}
