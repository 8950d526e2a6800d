/*
 * Fetches paged training statistics for one project. loadData requests page 1 and remembers the
 * project id, loadMoreData asks for the following page of that same project, and a bus event with
 * the filtered code repeats the first-page load. page and currentProjectId are the state these
 * three paths share.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.labor.contract.LaborTrainingStatisticsContract
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborTrainingStatistics
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import com.dortanor.base.core.rx.RxBus
import javax.inject.Inject

class LaborTrainingStatisticsPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper) : RxPresenter<LaborTrainingStatisticsContract.View>(),
        LaborTrainingStatisticsContract.Presenter {
    /**
     * This is the last page requested: loadData resets it, loadMoreData advances it, and a failed
     * load-more steps it back.
     */
    private var page: Int = 1
    private var currentProjectId: String? = null

    init {
        // The subscription is registered at construction, so a matching event before any loadData
        // reloads with a null project id.
        subscribeToEvents()
    }

    private fun subscribeToEvents() {
        // reload the current project when this bus event arrives
        var disposable = RxBus.toFlowable(BaseEvent::class.java).filter { it.code == 8002L }
            .subscribe {
                loadData(currentProjectId)
            }
        addSubscribe(disposable)
    }

    override fun loadData(projectId: String?) {
        mView?.showProgress()
        page = 1
        currentProjectId = projectId
        // Page 1 is passed literally to match the reset above, so the next loadMoreData requests
        // page 2.
        addSubscribe(mRetrofitHelper.requestTrainingStatistic(projectId, 1).rxSchedulerHelper(mView!!).dataConvert().subscribeWith(object : CommonSubscriber<List<LaborTrainingStatistics>>(mView!!) {
            override fun onNext(t: List<LaborTrainingStatistics>) {
                mView?.setData(t)
            }
        }))
    }

    override fun loadMoreData() {
        val requestedPage = ++page
        addSubscribe(mRetrofitHelper.requestTrainingStatistic(currentProjectId, requestedPage).rxSchedulerHelper(mView!!).dataConvert().subscribeWith(object : CommonSubscriber<List<LaborTrainingStatistics>>(mView!!) {
            override fun onError(e: Throwable) {
                super.onError(e)
                // If page 3 fails while page is still 3, page drops to 2 so a retry asks for 3
                // again. A reset by loadData in between is left untouched.
                if (page == requestedPage) --page
            }

            override fun onNext(t: List<LaborTrainingStatistics>) {
                mView?.setMoreData(t)
            }
        }))

    }
}
