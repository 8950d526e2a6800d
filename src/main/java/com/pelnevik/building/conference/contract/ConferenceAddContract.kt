/*
 * Pairs a presenter that submits an ApiMeetingAdd with a view told of the outcome by
 * controlSuccess, whose meeting id may be null.
 */
package com.pelnevik.building.conference.contract

import com.pelnevik.building.conference.data.api.ApiMeetingAdd
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface ConferenceAddContract {
    interface Presenter : IBasePresenter<View> {
        fun addMeeting(meetingInfo: ApiMeetingAdd)
    }

    interface View : IBaseView {
        fun controlSuccess(meetingId: String?)
    }
}
