/*
 * Loads the rejected registration list page by page, replacing the view's list on a first-page
 * load and appending on a load-more. getData resets the shared pageIndex to 1 and getMoreData
 * advances it, so getData should run first. getMoreData rolls the counter back when its request
 * fails. Any BaseEvent on RxBus whose code is 8001 triggers a fresh first-page load; that
 * subscription is made once, at construction.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.labor.contract.LaborRegisterRejectContract
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborExamineInfo
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import com.dortanor.base.core.rx.RxBus
import javax.inject.Inject

/**
 * 登记驳回列表P层
 */
class LaborRegisterRejectPresenter @Inject constructor(
    private val mRetrofitHelper: AppRetrofitHelper
) : RxPresenter<LaborRegisterRejectContract.View>(), LaborRegisterRejectContract.Presenter {

    init {
        subscribeToEvents()
    }

    private fun subscribeToEvents() {
        addSubscribe(
            RxBus
                .toFlowable(BaseEvent::class.java)
                .filter(::isRefreshEvent)
                .subscribe(::reloadData)
        )
    }

    private fun isRefreshEvent(event: BaseEvent): Boolean {
        return event.code == 8001L
    }

    private fun reloadData(event: BaseEvent) {
        getData()
    }

    /**
     * Holds the last page requested and starts at 0, so a getMoreData before any getData asks for
     * page 1.
     */
    private var pageIndex = 0

    companion object {
        const val PAGE_SIZE = 50
    }

    override fun getData(showProgress: Boolean) {
        if (showProgress) mView?.showProgress()
        // Pages count from 1 here, so after this reset the next getMoreData requests page 2.
        pageIndex = 1
        mRetrofitHelper
            .listPageApprovalReject(pageIndex, PAGE_SIZE)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<List<LaborExamineInfo>>(mView!!) {
                override fun onNext(t: List<LaborExamineInfo>) {
                    mView?.setData(t)
                }
            }).also { addSubscribe(it) }
    }

    override fun getMoreData() {
        // The counter is advanced before the call, so two quick load-mores ask for different
        // pages.
        val requestedPage = ++pageIndex
        mRetrofitHelper
            .listPageApprovalReject(requestedPage, PAGE_SIZE)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<List<LaborExamineInfo>>(mView!!) {
                override fun onNext(t: List<LaborExamineInfo>) {
                    mView?.setMoreData(t)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    // The advance is undone only if no later load has changed the counter. For
                    // example, if page 3 fails while pageIndex is still 3, it drops to 2 and the
                    // next load-more retries page 3.
                    if (pageIndex == requestedPage) pageIndex--
                }
            }).also { addSubscribe(it) }
    }
}
