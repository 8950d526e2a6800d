/*
 * Loads one roster member's info for a view and reloads it when a BaseEvent with code 8001 arrives
 * on RxBus. loadData stores the labor and project ids so the reload subscription set up in init
 * can repeat the same request. Until loadData has run once, reload events do nothing. Each
 * response goes through rxSchedulerHelper and dataConvert before a CommonSubscriber hands it to
 * the view's setData.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.labor.contract.LaborRosterInfoContract
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborRosterInfo
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import com.dortanor.base.core.rx.RxBus
import javax.inject.Inject

class LaborRosterInfoPresenter @Inject constructor(private val retrofitHelper: AppRetrofitHelper) :
    RxPresenter<LaborRosterInfoContract.View>(), LaborRosterInfoContract.Presenter {
    /**
     * Holds the id from the latest loadData. While it is null, the reload handler skips the
     * request.
     */
    private var laborId: String? = null
    private var projectId:String?=null
    init {
        subscribeReloadEvent()
    }

    private fun subscribeReloadEvent() {
        addSubscribe(RxBus.toFlowable(BaseEvent::class.java)
                .filter {
                    it.code == 8001L
                }
                .subscribe {
                    laborId?.let {
                        loadData(it,projectId)
                    }
                })
    }

    override fun loadData(laborId: String, projectId: String?) {
        // The ids are saved before the request is made, so a later reload repeats this exact call
        // even if this one fails.
        this.laborId = laborId
        this.projectId=projectId
        mView?.showProgress()
        val observable = retrofitHelper.requestRosterLaborInfo(laborId, projectId).rxSchedulerHelper(mView!!).dataConvert()
        addSubscribe(observable.subscribeWith(object : CommonSubscriber<LaborRosterInfo>(mView!!) {
            override fun onNext(t: LaborRosterInfo) {
                mView?.setData(t)
            }
        }))
    }


}
