/*
 * Loads the pinned message list page by page and reports message feedback for the TopIndexContract
 * view. Each request goes through AppRetrofitHelper, is scheduled by rxSchedulerHelper against the
 * current view, and is unwrapped by dataConvert or successConvert. It then reaches a
 * CommonSubscriber whose disposable is passed to addSubscribe. loadData and loadMoreData share
 * pageNum, so loadData should run first to start at page 1.
 */
package com.pelnevik.building.message.presenter

import com.pelnevik.building.common.data.api.ApiPage
import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.common.data.protocol.CommonList
import com.pelnevik.building.message.contract.TopIndexContract
import com.pelnevik.building.message.data.net.AppRetrofitHelper
import com.pelnevik.building.message.data.protocol.TopItem
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

/**
 * 顶置消息
 */
class TopIndexPresenter @Inject constructor(mRetrofitHelper: AppRetrofitHelper) :
    RxPresenter<TopIndexContract.View>(),
    TopIndexContract.Presenter {
    private val retrofitHelper = mRetrofitHelper
    /**
     * Last page requested; starts at 1 and is rolled back by loadMoreData when its request fails.
     */
    private var pageNum = 1

    /**
     * Restarts paging at page 1 and replaces the view's list; mView!! throws if no view is
     * attached.
     */
    override fun loadData() {
        pageNum = 1
        mView?.showProgress()
        retrofitHelper.requestTopIndex(ApiPage(pageNum))
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object :
                CommonSubscriber<CommonList<TopItem>>(mView as TopIndexContract.View) {
                override fun onNext(t: CommonList<TopItem>) {
                    mView?.setData(t.list)
                }
            })
            .apply {
                addSubscribe(this)
            }
    }

    override fun loadMoreData() {
        // Advanced before the request so the call asks for the next page, e.g. 1 becomes 2 after a
        // first load.
        pageNum++
        val requestedPage = pageNum
        retrofitHelper.requestTopIndex(ApiPage(pageNum))
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object :
                CommonSubscriber<CommonList<TopItem>>(mView as TopIndexContract.View) {
                override fun onNext(t: CommonList<TopItem>) {
                    mView?.setMoreData(t.list)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    // Undo the increment only if no later load changed pageNum, so a failed page 3
                    // leaves pageNum at 2 and the next call asks for page 3 again.
                    if (pageNum == requestedPage) pageNum--
                }
            })
            .apply {
                addSubscribe(this)
            }
    }

    override fun sendFeedback(newsId: String) {
        retrofitHelper.sendMessageFeedback(newsId)
            .rxSchedulerHelper(mView!!)
            .successConvert()
            .subscribeWith(object : CommonSubscriber<Boolean>(mView as TopIndexContract.View) {
                // feedback errors are silently ignored
                override fun onError(t: Throwable) {
                }

                // The Boolean result is dropped and nothing in the view changes.
                override fun onNext(t: Boolean) {
                }
            })
            .apply {
                addSubscribe(this)
            }
    }
}
