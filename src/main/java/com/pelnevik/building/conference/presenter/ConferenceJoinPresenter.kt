/*
 * Fetches one conference room's details by room number and passes them to the view's setDetail.
 * Unlike the detail screen's loader, it always shows progress and listens for no refresh events.
 * Building the chain dereferences mView!!, so a view must be attached when loadDetail runs.
 */
package com.pelnevik.building.conference.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.conference.contract.ConferenceJoinContract
import com.pelnevik.building.conference.data.net.AppRetrofitHelper
import com.pelnevik.building.conference.data.protocol.ConferenceRoomItem
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

class ConferenceJoinPresenter @Inject constructor(private val retrofitHelper: AppRetrofitHelper) :
    RxPresenter<ConferenceJoinContract.View>(), ConferenceJoinContract.Presenter {
    override fun loadDetail(roomNumber: String?) {
        mView?.showProgress()
        // roomNumber goes unchanged, null included, to requestRoomInfo.
        addSubscribe(
            retrofitHelper.requestRoomInfo(roomNumber)
                .rxSchedulerHelper(mView!!).dataConvert()
                .subscribeWith(object : CommonSubscriber<ConferenceRoomItem>(mView!!) {

                    override fun onNext(t: ConferenceRoomItem) {
                        mView?.setDetail(t)
                    }
                })
        )
    }

}
