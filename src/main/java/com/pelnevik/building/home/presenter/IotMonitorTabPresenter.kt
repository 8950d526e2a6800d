/*
 * Forwards RxBus events with code 9006 whose payload is an Int to the view's loaded method. It
 * listens from the moment the presenter is built.
 */
package com.pelnevik.building.home.presenter

import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.home.contract.IotMonitorTabContract
import com.pelnevik.building.home.data.net.AppRetrofitHelper
import com.dortanor.base.core.presenter.RxPresenter
import com.dortanor.base.core.rx.RxBus
import javax.inject.Inject

class IotMonitorTabPresenter @Inject constructor(
    mRetrofitHelper: AppRetrofitHelper
) : RxPresenter<IotMonitorTabContract.View>(),
    IotMonitorTabContract.Presenter {

    private val retrofitHelper = mRetrofitHelper

    init {
        addSubscribe(RxBus.toFlowable(
            BaseEvent::class.java
        ).filter {
            it.code == 9006L
        }.subscribe {
            val value = it.value
            // Payloads of any other type are ignored, and events that arrive while no view is
            // attached are dropped.
            if (value is Int) {
                mView?.loaded(value)
            }
        })
    }

}
