/*
 * Loads a paged device list for a view, deletes devices, and fetches monitor points for the view
 * to cache. On construction it subscribes to RxBus BaseEvent streams: events with code 9001
 * trigger loadData, and events with code 9003 pass their value to the view as an NvrCameraEvent.
 * Each stream is throttled to the first event in every two seconds. The page field is shared by
 * loadData, which resets it, and by loadMoreData, which advances it and rolls it back on failure.
 * Every subscription goes through addSubscribe, so the presenter can release them together.
 */
package com.pelnevik.building.iot.presenter

import com.pelnevik.building.common.data.api.ApiPage
import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.iot.contract.DeviceIndexContract
import com.pelnevik.building.iot.data.event.NvrCameraEvent
import com.pelnevik.building.iot.data.net.AppRetrofitHelper
import com.pelnevik.building.iot.data.protocol.DeviceItem
import com.pelnevik.building.iot.data.protocol.MonitorPoint
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import com.dortanor.base.core.rx.RxBus
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * 设备管理Presenter
 */
class DeviceIndexPresenter @Inject constructor(private val retrofitHelper: AppRetrofitHelper) :
    RxPresenter<DeviceIndexContract.View>(), DeviceIndexContract.Presenter {

    // 页码
    private var page = 1

    /**
     * Both bus subscriptions are set up once, when the presenter is constructed, rather than on
     * any later call.
     */
    init {
        // 重新加载的事件
        subscribeReloadEvents()

        //监听到新摄像头的数据
        subscribeCameraEvents()
    }

    /**
     * 新摄像头事件
     */
    private fun subscribeCameraEvents() {
        // throttleFirst lets only the first matching event in each two-second window through. For
        // example, three camera events 0.5 s apart produce one onCameraEvent call.
        val subscriber = RxBus.toFlowable(BaseEvent::class.java)
            .filter { it.isCameraEvent() }
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe { baseEvent ->
                //摄像头
                val event = baseEvent.value as NvrCameraEvent
                mView?.onCameraEvent(event)
            }
        addSubscribe(subscriber)
    }

    /**
     * Matches on the numeric event code alone. Events with any other code are dropped by the
     * filter that uses it.
     */
    private fun BaseEvent.isCameraEvent() = code == 9003L


    /**
     * 重新加载的事件
     */
    private fun subscribeReloadEvents() {
        // A burst of reload events within two seconds collapses into a single loadData call, which
        // also resets paging to the first page.
        val reloadable = RxBus.toFlowable(BaseEvent::class.java)
            .filter { event -> event.isReloadEvent() }
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe { loadData() }
        addSubscribe(reloadable)
    }

    private fun BaseEvent.isReloadEvent() = code == 9001L


    /**
     * 缓存监控点列表
     */
    override fun cacheMonitorPoints() {
        val subscriber = retrofitHelper.requestMonitorPoints()
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<List<MonitorPoint>>(mView!!) {
                override fun onNext(t: List<MonitorPoint>) {
                    mView?.cacheSuccess(t)
                }

                // A failure is reported to the view as cacheSuccess(null) instead of going through
                // CommonSubscriber's own onError, so the view gets a callback either way.
                override fun onError(t: Throwable) {
                    mView?.cacheSuccess(null)
                }
            }
            )
        addSubscribe(subscriber)
    }


    /**
     * 删除设备
     */
    override fun deleteDevice(deviceId: String?, deviceType: Int, position: Int) {
        mView?.showProgress()
        // onNext calls deleteSuccess for any emitted value without checking the Boolean t. It
        // passes back the device id and list position it was given.
        val suth = retrofitHelper.requestDeviceDelete(deviceId, deviceType)
            .rxSchedulerHelper(mView!!)
            .successConvert()
            .subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
                override fun onNext(t: Boolean) {
                    mView?.deleteSuccess(deviceId, position)
                }
            }
            )
        addSubscribe(suth)
    }

    /**
     * 加载数据
     */
    override fun loadData() {
        // Starting again from page one means a following loadMoreData asks for page two.
        page = 1
        mView?.showProgress()
        val subscriber = retrofitHelper.requestDeviceIndex(ApiPage(page))
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<List<DeviceItem>>(mView!!) {
                override fun onNext(t: List<DeviceItem>) {
                    mView?.setData(t)
                }
            })
        addSubscribe(subscriber)
    }

    /**
     * 加载下一页
     */
    override fun loadMoreData() {
        page++
        val requestedPage = page
        val subscriber = retrofitHelper.requestDeviceIndex(ApiPage(page))
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<List<DeviceItem>>(mView!!) {
                override fun onNext(t: List<DeviceItem>) {
                    mView?.setMoreData(t)
                }

                // The rollback applies only if no other call has moved the page. For example, page
                // 3 fails and returns to 2, but after a loadData reset to 1 it stays 1.
                override fun onError(t: Throwable) {
                    super.onError(t)
                    //出错了, 页码减一
                    if (page == requestedPage) page--
                }
            }
            )
        addSubscribe(subscriber)
    }
}
