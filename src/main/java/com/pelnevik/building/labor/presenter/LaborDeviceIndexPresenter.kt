/*
 * Keeps a device-count summary on screen. It requests the attendance, screen and training device
 * counts and passes the three numbers to the view's setCount. Besides direct calls to
 * requestDeviceCount, an RxBus subscription opened at construction fetches the counts again each
 * time a matching BaseEvent is posted.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.labor.contract.LaborDeviceIndexContract
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborDeviceCount
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import com.dortanor.base.core.rx.RxBus
import javax.inject.Inject

class LaborDeviceIndexPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper) : RxPresenter<LaborDeviceIndexContract.View>(), LaborDeviceIndexContract.Presenter {

    /**
     * Subscribing here means events are observed from construction onward, before any view is
     * attached.
     */
    init {
        observeDeviceEvents()
    }

    // Reload the device counts when a device event with code 7003 or 7001 arrives
    private fun observeDeviceEvents() {
        addSubscribe(RxBus.toFlowable(BaseEvent::class.java).filter { it.code == 7003L || it.code == 7001L }
                .subscribe { requestDeviceCount() })
    }

    /**
     * No showProgress is called here, so refreshes triggered by events update the counts without a
     * progress indicator.
     */
    override fun requestDeviceCount() {
        addSubscribe(mRetrofitHelper.requestDeviceCount()
                .rxSchedulerHelper(mView!!)
                .dataConvert()
                .subscribeWith(object : CommonSubscriber<LaborDeviceCount>(mView!!) {
                    override fun onNext(data: LaborDeviceCount) {
                        mView?.setCount(data.attendanceCount, data.screenCount, data.trainDeviceCount)
                    }
                }))
    }
}
