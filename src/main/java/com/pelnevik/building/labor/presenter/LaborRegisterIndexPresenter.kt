/*
 * Keeps the view's badges for records under review and rejected records in step with the server.
 * At construction it listens on RxBus for BaseEvent with code 8001 and answers each one with
 * requestBadgeCount, which the view can also call directly. Both paths end in setBadgeCount.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.labor.contract.LaborRegisterIndexContract
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborBadgeCount
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import com.dortanor.base.core.rx.RxBus
import javax.inject.Inject

class LaborRegisterIndexPresenter @Inject constructor(private val retrofitHelper: AppRetrofitHelper) :
    RxPresenter<LaborRegisterIndexContract.View>(),
    LaborRegisterIndexContract.Presenter {

    init {
        // Runs during construction, so the bus listener lasts for the presenter's whole life. It
        // is registered through addSubscribe like the network requests.
        subscribeToEvents()
    }

    /**
     * 订阅code为8001的事件
     * 收到时刷新待审核数量徽章
     */
    private fun subscribeToEvents() {
        RxBus.toFlowable(BaseEvent::class.java)
            .filter { isTargetEvent(it) }
            .subscribe { handleEvent(it) }
            .let { addSubscribe(it) }
    }

    /**
     * Only the code is compared, so every BaseEvent carrying 8001 refreshes the badges, whatever
     * else it holds.
     */
    private fun isTargetEvent(event: BaseEvent) = event.code == 8001L

    private fun handleEvent(event: BaseEvent) {
        requestBadgeCount()
    }

    /**
     * 请求待审核数量和驳回数量
     *
     */
    override fun requestBadgeCount() {
        // Needs an attached view, since mView!! is read when the chain is built, before any
        // response arrives.
        retrofitHelper.requestUnderReviewCount(null)
            .rxSchedulerHelper(mView!!).dataConvert()
            .subscribeWith(object : CommonSubscriber<LaborBadgeCount>(mView!!) {
                override fun onNext(count: LaborBadgeCount) {
                    mView?.setBadgeCount(count.underReviewCount,count.rejectCount)
                }

                override fun onError(t: Throwable) {
                    // Overrides the CommonSubscriber error handling without calling it, so a
                    // failed request resets both badges to 0.
                    mView?.setBadgeCount(0,0)
                }
            })
            .let { addSubscribe(it) }
    }
}
