/*
 * Loads a paged list of wire rope records for one device and deletes single records. requestDate
 * stores the device id, resets to page 1 and replaces the view's list. requestMoreDate then
 * advances currentPage and appends the next page for that stored id, so requestDate must run
 * first. Two RxBus event codes trigger a reload of page 1 for the stored device.
 */
package com.pelnevik.building.iot.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.iot.contract.DeviceSpecialSteelListContract
import com.pelnevik.building.iot.data.net.AppRetrofitHelper
import com.pelnevik.building.iot.data.protocol.WireRopeItem
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import com.dortanor.base.core.rx.RxBus
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 *  钢丝绳检查更换列表相关接口
 */
class DeviceSpecialSteelListPresenter @Inject constructor(
    private val retrofitHelper: AppRetrofitHelper
) : RxPresenter<DeviceSpecialSteelListContract.View>(), DeviceSpecialSteelListContract.Presenter {
    /**
     * Set only by requestDate, so it stays null until that has run, and a bus-triggered reload
     * before then requests with a null id.
     */
    private var currentDeviceId: String? = null
    private var currentPage: Int = 0

    /**
     * Both bus subscriptions start when the presenter is built. throttleFirst keeps the first
     * matching event in each two-second window: events at 0 s, 0.5 s and 2.5 s cause reloads at 0
     * s and 2.5 s.
     */
    init {
        // 刷新事件
        RxBus.toFlowable(BaseEvent::class.java)
            .filter { it.code == 9004L }
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                requestDate(currentDeviceId)
            }.also {
                addSubscribe(it)
            }
        // 刷新事件
        RxBus.toFlowable(BaseEvent::class.java)
            .filter { it.code == 9002L }
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                requestDate(currentDeviceId)
            }.also {
                addSubscribe(it)
            }
    }

    override fun deleteWireRope(deviceId: String?, position: Int) {
        mView?.showProgress()
        retrofitHelper.requestWireRopeDelete(deviceId)
            .rxSchedulerHelper(mView!!)
            .successConvert()
            .subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
                override fun onNext(t: Boolean) {
                    // position goes back unchanged to deleteSuccess; the request itself carries
                    // only deviceId.
                    mView?.deleteSuccess(position)
                }
            }).also { addSubscribe(it) }
    }

    override fun requestMoreDate(deviceId: String?) {
        val requestedPage = ++currentPage
        retrofitHelper.requestWireRopeList(currentDeviceId, requestedPage)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<List<WireRopeItem>>(mView!!) {
                override fun onError(t: Throwable) {
                    super.onError(t)
                    // The counter is rolled back only if no other load changed it in the meantime.
                    // If page 2 fails, currentPage returns to 1 and the next call retries page 2.
                    // If requestDate has already reset the counter to 1, requestedPage 2 no longer
                    // matches and the reset stands.
                    if (currentPage == requestedPage) currentPage--
                }

                override fun onNext(t: List<WireRopeItem>) {
                    mView?.setMoreDate(t)
                }
            }).also { addSubscribe(it) }
    }

    override fun requestDate(deviceId: String?) {
        currentDeviceId = deviceId
        currentPage = 1
        mView?.showProgress()
        retrofitHelper.requestWireRopeList(deviceId, currentPage)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<List<WireRopeItem>>(mView!!) {
                override fun onNext(t: List<WireRopeItem>) {
                    mView?.setDate(t)
                }
            }).also { addSubscribe(it) }
    }
}
