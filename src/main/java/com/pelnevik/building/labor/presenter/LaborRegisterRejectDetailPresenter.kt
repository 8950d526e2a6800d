/*
 * Loads the detail of a rejected registration record for its screen and relays a bus event. The
 * constructor listens for BaseEvent code 8001 and calls onEditSuccessEvent on each one. getData
 * shows progress, fetches the record and passes the LaborDetailInfo to setData. All subscriptions
 * go through addSubscribe.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.labor.contract.LaborRegisterRejectDetailContract
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborDetailInfo
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import com.dortanor.base.core.rx.RxBus
import javax.inject.Inject

class LaborRegisterRejectDetailPresenter @Inject constructor(private val retrofitHelper: AppRetrofitHelper) :
    RxPresenter<LaborRegisterRejectDetailContract.View>(),
    LaborRegisterRejectDetailContract.Presenter {

    init {
        subscribeToEvents()
    }

    /**
     * 订阅code为8001的事件
     * 收到时执行onEditSuccessEvent()回调
     */
    private fun subscribeToEvents() {
        RxBus.toFlowable(BaseEvent::class.java)
            .filter { isTargetEvent(it) }
            .subscribe { handleEvent(it) }
            .let { addSubscribe(it) }
    }

    private fun isTargetEvent(event: BaseEvent) = event.code == 8001L

    private fun handleEvent(event: BaseEvent) {
        // The event's contents are ignored. Only the code check in isTargetEvent decides whether
        // this runs.
        mView?.onEditSuccessEvent()
    }

    /**
     * 获取被驳回记录的详情
     * @param applicantId 驳回记录id
     * @param type 驳回记录类型
     */
    override fun getData(applicantId: String, type: Int) {
        mView?.showProgress()
        // applicantId and type are sent together, so the same id with a different type is a
        // separate lookup. The view must be attached, since mView!! is read while the chain is
        // built.
        retrofitHelper.getApprovalRejectDetail(applicantId, type)
            .rxSchedulerHelper(mView!!).dataConvert()
            .subscribeWith(object : CommonSubscriber<LaborDetailInfo>(mView!!) {
                override fun onNext(t: LaborDetailInfo) {
                    mView?.setData(t)
                }
            }).let { addSubscribe(it) }
    }

}
