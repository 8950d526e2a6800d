/*
 * Pairs a presenter that looks up one meeting, with the room number optional, with a view
 * receiving a possibly null ConferenceRoomItem.
 */
package com.pelnevik.building.conference.contract

import com.pelnevik.building.conference.data.protocol.ConferenceRoomItem
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface ConferenceQueryContract {
    interface Presenter : IBasePresenter<View> {
        fun loadDetail(roomNumber: String? = null)

    }

    interface View : IBaseView {
        fun setDetail(info: ConferenceRoomItem?)
    }
}
