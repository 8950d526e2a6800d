/*
 * Connects the minutes list presenter to its view: loadData takes an optional meeting id,
 * loadMoreData takes none, and ConferenceMinuteItem lists arrive through separate first-load and
 * more-data callbacks.
 */
package com.pelnevik.building.conference.contract

import com.pelnevik.building.conference.data.protocol.ConferenceMinuteItem
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * 会议纪要列表
 */
interface ConferenceMinutesIndexContract {
    interface Presenter : IBasePresenter<View> {
        fun loadData(meetingId: String? = null)
        fun loadMoreData()
    }

    interface View : IBaseView {
        fun setData(list: List<ConferenceMinuteItem>)
        fun setMoreData(list: List<ConferenceMinuteItem>)
    }
}
