/*
 * Links the meeting detail presenter, which loads one meeting and deletes meetings by id, to a
 * view that gets the possibly null item, deletions and refresh events.
 */
package com.pelnevik.building.conference.contract

import com.pelnevik.building.conference.data.protocol.ConferenceRoomItem
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface ConferenceDetailContract {
    interface Presenter : IBasePresenter<View> {
        fun deleteMeeting(meetingId: String?)
        /**
         * Both parameters have defaults, so loadDetail() is valid with no room number and progress
         * shown.
         */
        fun loadDetail(roomNumber: String? = null, showProcess: Boolean = true)
    }

    interface View : IBaseView {
        fun setDetail(info: ConferenceRoomItem?)
        fun deleteSuccess(meetingId: String?)
        fun onEventRefresh()
    }
}
