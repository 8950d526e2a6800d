/*
 * Links the meeting list presenter to its view: each presenter call has a matching callback, with
 * first-page and later-page ConferenceRoomItem lists delivered separately and configuration
 * loading confirmed by loadConfigSuccess.
 */
package com.pelnevik.building.conference.contract

import com.pelnevik.building.conference.data.protocol.ConferenceRoomItem
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * 会议列表
 */
interface ConferenceIndexContract {
    interface Presenter : IBasePresenter<View> {
        fun loadData()
        fun loadMoreData()
        fun loadConfig()
    }

    interface View : IBaseView {
        fun setData(list: List<ConferenceRoomItem>)
        fun setMoreData(list: List<ConferenceRoomItem>)
        fun loadConfigSuccess()
    }
}
