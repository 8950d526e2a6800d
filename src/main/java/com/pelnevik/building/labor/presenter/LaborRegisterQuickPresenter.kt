/*
 * Looks up a worker by identity card number for the quick registration screen and relays a bus
 * event. The constructor subscribes to BaseEvent code 8001 and calls onSuccessEvent on each one.
 * searchIdCard shows progress, queries the server and hands the result to setSearchResult.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.labor.contract.LaborRegisterQuickContract
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborOcrResult
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import com.dortanor.base.core.rx.RxBus
import javax.inject.Inject

class LaborRegisterQuickPresenter @Inject constructor(private val retrofitHelper: AppRetrofitHelper) :
    RxPresenter<LaborRegisterQuickContract.View>(),
    LaborRegisterQuickContract.Presenter {

    init {
        subscribeToEvents()
    }

    /**
     * 订阅code为8001的事件
     * 收到时执行onSuccessEvent()回调
     */
    private fun subscribeToEvents() {
        RxBus.toFlowable(BaseEvent::class.java)
            .filter { isTargetEvent(it) }
            .subscribe { handleEvent(it) }
            .let { addSubscribe(it) }
    }

    /**
     * Only the code is checked, so any event carrying 8001 reaches onSuccessEvent.
     */
    private fun isTargetEvent(event: BaseEvent) = event.code == 8001L

    private fun handleEvent(event: BaseEvent) {
        mView?.onSuccessEvent()
    }

    /**
     * 根据身份证号查询信息
     *
     * @param idCard 身份证号
     */
    override fun searchIdCard(idCard: String?) {
        mView?.showProgress()
        // idCard is forwarded as given, null included. The answer has the same LaborOcrResult type
        // that the OCR check returns. mView!! requires an attached view when this is called.
        retrofitHelper.searchLabor(idCard)
            .rxSchedulerHelper(mView!!).dataConvert()
            .subscribeWith(object : CommonSubscriber<LaborOcrResult>(mView!!) {
                override fun onNext(t: LaborOcrResult) {
                    mView?.setSearchResult(t)
                }
            }).let { addSubscribe(it) }
    }
}
