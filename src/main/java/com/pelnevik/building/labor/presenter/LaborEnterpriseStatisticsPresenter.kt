/*
 * Loads enterprise statistics for a project and hands them to the view's setData. loadData
 * remembers the project id it was given. A listener registered on RxBus at construction calls
 * loadData again with that id whenever a BaseEvent with code 8002 arrives, so the view can be
 * refreshed without supplying the id.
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

class LaborEnterpriseStatisticsPresenter @Inject constructor(
    private  val mRetrofitHelper : AppRetrofitHelper
): RxPresenter<LaborPresentStatisticsContract.View>(), LaborPresentStatisticsContract.Presenter{

    /**
     * Last id passed to loadData. It is null until the first load, so an 8002 event before then
     * reloads with null.
     */
    private var projectId:String?=null

    //收到事件 8002 时按上次的 projectId 重新加载
    init {
        RxBus.toFlowable(BaseEvent::class.java)
            .filter {
                it.code==8002L
            }
            .subscribe {
                reloadCurrentData(this,it)
            }
            .apply { addSubscribe(this) }
    }

    private fun reloadCurrentData(
        it: LaborEnterpriseStatisticsPresenter,
        event: BaseEvent
    ) {
        it.loadData(projectId)
    }

    override fun loadData(projectId: String?) {
        mView?.showProgress()
        // Stored before the request starts, so an 8002 event that arrives while the request is
        // running reloads the same project.
        this.projectId=projectId
        mRetrofitHelper.requestPresentStatisticEnterprise(projectId)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object :CommonSubscriber<LaborPresentStatistics>(mView!!){
                override fun onNext(t: LaborPresentStatistics) {
                    mView?.setData(t)
                }
            })
            .apply {
                addSubscribe(this)
            }
    }
}
