/*
 * Loads a paged list of messages for the view and sends feedback for a single message. The page
 * field is shared state: loadData resets it to 1 and replaces the list, loadMoreData advances it
 * and appends, and a failed load-more steps it back so the next attempt asks for the same page.
 */
package com.pelnevik.building.iot.presenter

import com.pelnevik.building.common.data.api.ApiPage
import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.common.data.protocol.CommonList
import com.pelnevik.building.iot.contract.MessageIndexContract
import com.pelnevik.building.iot.data.net.AppRetrofitHelper
import com.pelnevik.building.iot.data.protocol.MessageItem
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter

import javax.inject.Inject

class MessageIndexPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper) : RxPresenter<MessageIndexContract.View>(), MessageIndexContract.Presenter {
    private var page = 1
    override fun loadData() {
        page = 1
        mView?.showProgress()
        val sub = mRetrofitHelper.requestMessageIndex(ApiPage(page))
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<CommonList<MessageItem>>(mView!!) {
                override fun onNext(t: CommonList<MessageItem>) {
                    mView?.setData(t.list)
                }
            })
        addSubscribe(sub)
    }

    override fun loadMoreData() {
        // The counter is raised before the request and its value kept, so onError can tell whether
        // this request is still the latest one. Unlike loadData, no progress is shown.
        val requestedPage = ++page
        val sub = mRetrofitHelper.requestMessageIndex(ApiPage(requestedPage))
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<CommonList<MessageItem>>(mView!!) {
                override fun onError(t: Throwable) {
                    super.onError(t)
                    // Step back only if nothing moved the counter meanwhile: with page at 2, a
                    // failed request for 3 returns it to 2, but if loadData reset it to 1 or
                    // another load-more raised it to 4, it is left alone.
                    if (page == requestedPage) page--
                }

                override fun onNext(t: CommonList<MessageItem>) {
                    mView?.setMoreData(t.list)
                }
            })
        addSubscribe(sub)
    }

    override fun sendFeedback(newsId: String) {
        val sub = mRetrofitHelper.sendMessageFeedback(newsId)
            .rxSchedulerHelper(mView!!)
            .successConvert()
            .subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
                override fun onNext(t: Boolean) {}
                // Not calling super skips CommonSubscriber's own error handling, and onNext
                // ignores the result, so feedback never changes the view.
                override fun onError(t: Throwable) {}
            })
        addSubscribe(sub)
    }
}
