/*
 * Pairs a presenter that loads one meeting, with the room number optional, with a view receiving
 * the result as a possibly null ConferenceRoomItem.
 */
package com.pelnevik.building.conference.contract

import com.pelnevik.building.conference.data.protocol.ConferenceRoomItem
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface ConferenceJoinContract {
    interface Presenter : IBasePresenter<View> {
        fun loadDetail(roomNumber: String? = null)
    }

    interface View : IBaseView {
        fun setDetail(info: ConferenceRoomItem?)
    }
}
