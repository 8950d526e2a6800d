/*
 * Sends a meeting form to the server through AppRetrofitHelper, picking the add or the edit
 * request, then reports back to the view. Building the chain dereferences mView!!, so a view must
 * be attached when addMeeting is called.
 */
package com.pelnevik.building.conference.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.conference.contract.ConferenceAddContract
import com.pelnevik.building.conference.data.api.ApiMeetingAdd
import com.pelnevik.building.conference.data.net.AppRetrofitHelper
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

class ConferenceAddPresenter @Inject constructor(private val retrofitHelper: AppRetrofitHelper) :
    RxPresenter<ConferenceAddContract.View>(),
    ConferenceAddContract.Presenter {

    /**
     * The request is registered through addSubscribe, so it belongs to this presenter's
     * subscriptions.
     */
    override fun addMeeting(meetingInfo: ApiMeetingAdd) {
        mView?.showProgress()
        // A meeting that already has a uuid is edited, otherwise a new one is created
        val observable = if (meetingInfo.uuid.isNullOrEmpty()) {
            retrofitHelper.requestMeetingAdd(meetingInfo)
        } else {
            retrofitHelper.requestMeetingEdit(meetingInfo)
        }
        addSubscribe(
            observable.rxSchedulerHelper(mView!!).successConvert()
                .subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
                    override fun onNext(t: Boolean) {
                        // Hands back the uuid captured before the request, which is null or empty
                        // after a create and the edited meeting's id after an edit.
                        mView?.controlSuccess(meetingInfo.uuid)
                    }
                })
        )
    }
}
