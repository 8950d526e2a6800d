/*
 * Loads realtime data for a single lifter, chosen by id, and passes the result to the view. There
 * is one request per loadData call, and the id is forwarded as given, including null.
 */
package com.pelnevik.building.iot.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.iot.contract.CheckLifterDetailContract
import com.pelnevik.building.iot.data.net.AppRetrofitHelper
import com.pelnevik.building.iot.data.protocol.CheckLifterRealtimeData
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

/**
 * Presenter for the lifter detail page.
 * Loads realtime data for the given lifter.
 */
class CheckLifterDetailPresenter @Inject constructor(
    private val retrofitHelper: AppRetrofitHelper,
) : RxPresenter<CheckLifterDetailContract.View>(), CheckLifterDetailContract.Presenter {

    /**
     * Nothing here checks lifterId; it goes straight into the request.
     */
    override fun loadData(lifterId: String?) {
        mView?.showProgress()
        addSubscribe(
            retrofitHelper.requestCheckLifterRealtime(lifterId)
                .rxSchedulerHelper(mView!!)
                .dataConvert()
                .subscribeWith(object : CommonSubscriber<CheckLifterRealtimeData>(mView!!) {
                    override fun onNext(t: CheckLifterRealtimeData) {
                        // The whole realtime object is handed to the view with no changes.
                        mView?.setRealtimeData(t)
                    }
                })
        )
    }
}
