/*
 * Pairs a view and presenter for a message list: loadData and loadMoreData pair with setData and
 * setMoreData, whose lists may be null, and sendFeedback takes a message id.
 */
package com.pelnevik.building.iot.contract

import com.pelnevik.building.iot.data.protocol.MessageItem
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface MessageIndexContract {

    interface View : IBaseView {
        fun setData(list: List<MessageItem>?)
        fun setMoreData(list: List<MessageItem>?)
    }

    interface Presenter : IBasePresenter<View> {
        fun loadData()
        fun loadMoreData()
        fun sendFeedback(newsId: String)
    }
}
