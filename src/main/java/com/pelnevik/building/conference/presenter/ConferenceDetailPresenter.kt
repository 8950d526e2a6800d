/*
 * Loads one conference room's details and deletes meetings for the detail screen, passing results
 * to the view through CommonSubscriber callbacks. From construction it also listens on RxBus for
 * BaseEvent and asks the view to refresh on the matching code. That listener and every request are
 * registered through addSubscribe. Each request dereferences mView!!, so a view must be attached
 * first.
 */
package com.pelnevik.building.conference.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.conference.contract.ConferenceDetailContract
import com.pelnevik.building.conference.data.net.AppRetrofitHelper
import com.pelnevik.building.conference.data.protocol.ConferenceRoomItem
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import com.dortanor.base.core.rx.RxBus
import javax.inject.Inject

class ConferenceDetailPresenter @Inject constructor(private val retrofitHelper: AppRetrofitHelper) :
    RxPresenter<ConferenceDetailContract.View>(),
    ConferenceDetailContract.Presenter {

    init {
        // 10001 is the refresh event code
        addSubscribe(
            RxBus.toFlowable(BaseEvent::class.java)
                .filter {
                    it.code == 10001L
                }
                .subscribe {
                    // The safe call drops an event that arrives while no view is attached.
                    mView?.onEventRefresh()
                }
        )
    }

    override fun loadDetail(roomNumber: String?, showProcess: Boolean) {
        // With showProcess false the same request runs without the progress indicator.
        if (showProcess) {
            mView?.showProgress()
        }
        // roomNumber is passed on unchanged, null included, to requestRoomInfo.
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

    override fun deleteMeeting(uuid: String?) {
        mView?.showProgress()
        addSubscribe(
            retrofitHelper.requestMeetingDelete(uuid)
                .rxSchedulerHelper(mView!!).successConvert()
                .subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
                    override fun onNext(t: Boolean) {
                        // Echoes the uuid given to the request, so the view learns which meeting
                        // was removed.
                        mView?.deleteSuccess(uuid)
                    }
                })
        )
    }
}
