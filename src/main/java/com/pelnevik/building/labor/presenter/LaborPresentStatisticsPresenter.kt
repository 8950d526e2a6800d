/*
 * Fetches present-statistics data for a project and passes it to the view. loadData shows
 * progress, stores the project id, requests data through the Retrofit helper, converts it and
 * delivers it to setData. An event-bus subscription made at construction calls loadData again with
 * the stored id, so a refresh reuses the last requested project.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.labor.contract.LaborPresentStatisticsContract
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborPresentStatistics
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import com.dortanor.base.core.rx.RxBus
import javax.inject.Inject

/**
 * @Description :  统计
 */
class LaborPresentStatisticsPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper) :
    RxPresenter<LaborPresentStatisticsContract.View>(), LaborPresentStatisticsContract.Presenter {


    /**
     * Null until loadData first runs, so a matching bus event before then calls loadData(null).
     */
    private var projectId: String? = null


    init {
        subscribeEvents()
    }

    // Reloads the last requested project when an event with code 8002 arrives
    private fun subscribeEvents() {
        addSubscribe(
            RxBus.toFlowable(BaseEvent::class.java)
                .filter { event ->
                    (event.code == 8002L)
                }
                .subscribe { loadData(projectId) }
        )
    }

    override fun loadData(projectId: String?) {
        mView?.showProgress()
        // Stored before the request so that later bus-triggered reloads target this project.
        this.projectId = projectId
        val flowable = mRetrofitHelper.requestPresentStatistic(projectId)
        // mView!! throws if no view is attached, and the same view is passed to the subscriber.
        val d = flowable.rxSchedulerHelper(mView!!).dataConvert()
            .subscribeWith(object : CommonSubscriber<LaborPresentStatistics>(mView!!) {
                override fun onNext(t: LaborPresentStatistics) {
                    mView?.setData(t)
                }

            })
        // Registered through addSubscribe, the same as the bus subscription.
        addSubscribe(d)
    }


}
