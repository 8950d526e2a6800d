/*
 * Shows an IoT monitor list and relays filter events to its view. At construction it listens on
 * RxBus for events with code 9005 and passes any IotFilterEvent payload to the view. loadData
 * fetches the filtered list and stamps each item with the requested type. requestToken fetches a
 * project token and returns it with the caller's type. Every subscription goes through
 * addSubscribe, and both loaders need a view attached, because mView!! throws otherwise.
 */
package com.pelnevik.building.home.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.data.protocol.TokenInfo
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.home.contract.IotMonitorListContract
import com.pelnevik.building.home.data.event.IotFilterEvent
import com.pelnevik.building.home.data.net.AppRetrofitHelper
import com.pelnevik.building.home.data.protocol.IotMonitorProjectItem
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import com.dortanor.base.core.rx.RxBus
import javax.inject.Inject

class IotMonitorListPresenter @Inject constructor(
    mRetrofitHelper: AppRetrofitHelper
) :
    RxPresenter<IotMonitorListContract.View>(),
    IotMonitorListContract.Presenter {

    private val retrofitHelper = mRetrofitHelper

    /**
     * The subscription is made before any view can be attached, so mView?. silently drops events
     * that arrive while no view is set.
     */
    init {
        addSubscribe(RxBus.toFlowable(
            BaseEvent::class.java
        ).filter {
            // The code is compared as a Long, so only events built with exactly this value pass.
            it.code == 9005L
        }.subscribe {
            val value = it.value
            // Events with this code but a different payload type are ignored.
            if (value is IotFilterEvent) {
                mView?.onEvent(value)
            }
        })
    }

    /**
     * All four filters go to the request unchanged, and null is allowed for each.
     */
    override fun loadData(state: Int?, type: Int?, sort: Int?, projectId: String?) {
        mView?.showProgress()

        retrofitHelper.requestIotMonitorFilter(state, type, sort, projectId)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .map {
                // Tag every item with the requested device type
                it.forEach { item ->
                    item.deviceType = type
                }
                // forEach changes the items in place, but the lambda must still return the list
                // for the subscriber to receive it. For example, type = 2 gives every item
                // deviceType 2, and a null type clears it on every item.
                it
            }
            .subscribeWith(object : CommonSubscriber<List<IotMonitorProjectItem>>(mView!!) {
                override fun onNext(t: List<IotMonitorProjectItem>) {
                    // The view receives a new mutable copy rather than the emitted list.
                    mView?.setData(t.toMutableList())
                }
            })
            .let {
                addSubscribe(it)
            }
    }

    override fun requestToken(projectId: String?, type: Int) {
        retrofitHelper.requestProjectToken(projectId)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<TokenInfo>(mView!!) {
                override fun onNext(tokenInfo: TokenInfo) {
                    // The requested projectId is written onto the token, so the view gets the
                    // project together with its token. Type is passed back untouched so the view
                    // can tell which action asked for it.
                    tokenInfo.projectId = projectId
                    mView?.onTokenResult(tokenInfo, type)
                }
            }).let {
                addSubscribe(it)
            }
    }
}
