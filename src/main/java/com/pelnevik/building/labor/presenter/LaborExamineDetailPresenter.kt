/*
 * Drives an examination detail screen. getData fetches one applicant's LaborDetailInfo for
 * setData, and examine submits an ApiExamine and calls examineComplete(true) when the request
 * emits. A RxBus listener registered at construction calls examineComplete(false) on every
 * BaseEvent with code 8001, which lets the view tell that completion apart from its own
 * submission. Every subscription, the bus listener included, is passed to addSubscribe.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.labor.contract.LaborExamineDetailContract
import com.pelnevik.building.labor.data.api.ApiExamine
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborDetailInfo
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import com.dortanor.base.core.rx.RxBus
import javax.inject.Inject

class LaborExamineDetailPresenter @Inject constructor(private val mRetrofitHelper : AppRetrofitHelper):
    RxPresenter<LaborExamineDetailContract.View>(), LaborExamineDetailContract.Presenter {

    init {
        subscribeToEvents()
    }

    /**
     * 收到事件 8001 时回调 examineComplete(false)
     */
    private fun subscribeToEvents() {
        RxBus.toFlowable(BaseEvent::class.java)
            .filter {
                it.code==8001L
            }
            .subscribe {
                // mView is read when the event arrives, so nothing happens if no view is attached
                // at that moment.
                mView?.examineComplete(false)
            }.apply {
                addSubscribe(this)
            }
    }

    override fun examine(apiExamine: ApiExamine) {
        mView?.showProgress()
        // mView!! throws NullPointerException if no view is attached at call time. The Boolean
        // that successConvert emits is never inspected, so any emission is reported as true.
        mRetrofitHelper.examine(apiExamine)
            .rxSchedulerHelper(mView!!)
            .successConvert()
            .subscribeWith(object:CommonSubscriber<Boolean>(mView!!){
                override fun onNext(t: Boolean) {
                    mView?.examineComplete(true)
                }
            }).apply {
                addSubscribe(this)
            }
    }

    override fun getData(applicantId: String, type: Int) {
        mView?.showProgress()
        // The applicant id and type are passed through unchanged, and the single LaborDetailInfo
        // the request emits goes to setData.
        mRetrofitHelper.getExamineDetail(applicantId, type)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object:CommonSubscriber<LaborDetailInfo>(mView!!){
                override fun onNext(t: LaborDetailInfo) {
                    mView?.setData(t)
                }
            }).apply {
                addSubscribe(this)
            }
    }
}
