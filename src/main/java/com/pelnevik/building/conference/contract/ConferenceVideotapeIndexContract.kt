/*
 * Connects the recording list presenter to its view: paged loading by optional meeting id, with
 * first and later pages reported separately, plus batch deletion by integer ids.
 */
package com.pelnevik.building.conference.contract

import com.pelnevik.building.conference.data.protocol.ConferenceVideotapeItem
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * 会议录像列表
 */
interface ConferenceVideotapeIndexContract {
    interface Presenter : IBasePresenter<View> {
        fun loadData(meetingId: String? = null)
        fun loadMoreData()
        /**
         * The ids passed here have the same List<Int> type that deleteSuccess hands back to the
         * view.
         */
        fun deleteVideotapes(ids: List<Int>)
    }

    interface View : IBaseView {
        fun setData(list: List<ConferenceVideotapeItem>)
        fun setMoreData(list: List<ConferenceVideotapeItem>)
        fun deleteSuccess(ids: List<Int>)
    }
}
