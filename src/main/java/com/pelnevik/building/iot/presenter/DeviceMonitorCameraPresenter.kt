/*
 * Loads a device's info into the view, deletes devices, and reloads the current device when RxBus
 * delivers a BaseEvent with code 9001 or 9002. getDevice stores its deviceId and isNvr arguments
 * in fields, and the bus subscriptions reuse those fields for each reload. A refresh event
 * arriving before the first getDevice therefore requests with a null id and isNvr 0. The bus
 * subscriptions are created in init and registered through addSubscribe, as the request chains
 * are.
 */
package com.pelnevik.building.iot.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.iot.contract.DeviceMonitorCameraContract
import com.pelnevik.building.iot.data.net.AppRetrofitHelper
import com.pelnevik.building.iot.data.protocol.DeviceInfo
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import com.dortanor.base.core.rx.RxBus
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class DeviceMonitorCameraPresenter @Inject constructor(mRetrofitHelper: AppRetrofitHelper) :
    RxPresenter<DeviceMonitorCameraContract.View>(), DeviceMonitorCameraContract.Presenter {

    private val retrofitHelper = mRetrofitHelper
    /**
     * Last id passed to getDevice, read back by both bus reloads; null until the first call.
     */
    private var deviceId: String? = null

    /**
     * Last isNvr passed to getDevice, forwarded unchanged to requestDeviceInfo; 0 until the first
     * call.
     */
    private var isNvr: Int = 0

    override fun getDevice(deviceId: String?, isNvr: Int) {
        this.deviceId = deviceId
        this.isNvr = isNvr
        mView?.showProgress()
        val subscriber = retrofitHelper.requestDeviceInfo(deviceId, isNvr)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .map {
                // Copies the requested deviceId into every camera entry's nvrId before the view
                // sees it; when camera is null the info passes through unchanged.
                if (it.camera != null) {
                    it.camera.forEach { nvrInfo ->
                        nvrInfo.nvrId = deviceId
                    }
                }
                it
            }
            .subscribeWith(object : CommonSubscriber<DeviceInfo>(mView!!) {
                override fun onNext(t: DeviceInfo) {
                    mView?.setDevice(t)
                }
            })
        addSubscribe(subscriber)
    }

    /**
     * position is never sent to the server; it is handed back to deleteSuccess whatever Boolean
     * successConvert emits.
     */
    override fun deleteDevice(deviceId: String?, deviceType: Int, position: Int) {
        mView?.showProgress()
        val subscriber = retrofitHelper.requestDeviceDelete(deviceId, deviceType)
            .rxSchedulerHelper(mView!!)
            .successConvert()
            .subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
                override fun onNext(t: Boolean) {
                    mView?.deleteSuccess(position)
                }
            })
        addSubscribe(subscriber)
    }

    init {
        // reload the last requested device on bus events 9001 and 9002
        subscribeRefreshCode9001()
        subscribeRefreshCode9002()
    }

    private fun subscribeRefreshCode9001() {
        // throttleFirst lets only the first matching event in each 2-second window through, so
        // 9001 events at 0 s, 0.5 s and 1.5 s cause one reload and one at 2.5 s causes another.
        val disposable = RxBus.toFlowable(BaseEvent::class.java)
            .filter { it.code == 9001L }
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                getDevice(deviceId, isNvr)
            }
        addSubscribe(disposable)
    }

    private fun subscribeRefreshCode9002() {
        // Throttled separately from the 9001 stream, so a 9001 and a 9002 event close together
        // still trigger two reloads.
        val disposable = RxBus.toFlowable(BaseEvent::class.java)
            .filter { it.code == 9002L }
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                getDevice(deviceId, isNvr)
            }
        addSubscribe(disposable)
    }

}
