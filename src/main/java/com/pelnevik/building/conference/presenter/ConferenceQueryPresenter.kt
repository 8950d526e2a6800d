/*
 * Fetches the details of one conference room by its number and hands them to the view. loadDetail
 * shows progress, runs the Retrofit request through the shared scheduler helper, and uses
 * dataConvert to get a ConferenceRoomItem. A CommonSubscriber bound to the view receives it.
 */
package com.pelnevik.building.conference.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.conference.contract.ConferenceQueryContract
import com.pelnevik.building.conference.data.net.AppRetrofitHelper
import com.pelnevik.building.conference.data.protocol.ConferenceRoomItem
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

class ConferenceQueryPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper) :
    RxPresenter<ConferenceQueryContract.View>(), ConferenceQueryContract.Presenter {

    override fun loadDetail(roomNumber: String?) {
        mView?.showProgress()
        addSubscribe(
            mRetrofitHelper.requestRoomInfo(roomNumber)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<ConferenceRoomItem>(mView!!) {
                // Passes the converted room item straight to the view; the other callbacks are
                // left to CommonSubscriber.
                override fun onNext(t: ConferenceRoomItem) {
                    mView?.setDetail(t)
                }
            })
        )
    }
}
