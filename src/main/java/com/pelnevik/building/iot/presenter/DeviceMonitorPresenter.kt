/*
 * Drives a device monitor screen. Each method shows progress, sends one request through
 * AppRetrofitHelper and moves it onto the view's schedulers with rxSchedulerHelper. It then
 * unwraps the response with dataConvert and passes it to the view from a CommonSubscriber, whose
 * disposable is handed to addSubscribe. The methods share only the attached view, and that view
 * must be set before any call because it is dereferenced with !!.
 */
package com.pelnevik.building.iot.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.iot.contract.DeviceMonitorContract
import com.pelnevik.building.iot.data.api.ApiDeviceAdd
import com.pelnevik.building.iot.data.net.AppRetrofitHelper
import com.pelnevik.building.iot.data.protocol.DeviceInfo
import com.pelnevik.building.iot.data.protocol.MonitorPoint
import com.pelnevik.building.iot.data.protocol.MonitorResult
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

class DeviceMonitorPresenter @Inject constructor(
    private val retrofitHelper: AppRetrofitHelper
) : RxPresenter<DeviceMonitorContract.View>(), DeviceMonitorContract.Presenter {

    override fun getDevice(deviceId: String?, isNvr: Int) {
        mView?.showProgress()
        retrofitHelper.requestDeviceInfo(deviceId, isNvr)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<DeviceInfo>(mView!!) {
                override fun onNext(t: DeviceInfo) {
                    mView?.setDevice(t)
                }
            }).also { addSubscribe(it) }
    }

    override fun addDevice(deviceAdd: ApiDeviceAdd) {
        mView?.showProgress()
        retrofitHelper.requestMonitorAdd(deviceAdd)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<MonitorResult>(mView!!) {
                override fun onNext(t: MonitorResult) {
                    // A response that arrives without error can still report failure. Only
                    // isSuccess == 1 counts as added; any other value shows the server's msg, or
                    // the fixed fallback text when msg is null, with code -10086.
                    if (t.isSuccess == 1) mView?.addSuccess()
                    else mView?.showError(-10086, t.msg ?: "添加失败")
                }
            }).also { addSubscribe(it) }
    }

    override fun updateDevice(deviceAdd: ApiDeviceAdd) {
        mView?.showProgress()
        retrofitHelper.requestMonitorUpdate(deviceAdd)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<MonitorResult>(mView!!) {
                override fun onNext(t: MonitorResult) {
                    // Result handling matches addDevice, so a successful update is also reported
                    // through addSuccess.
                    if (t.isSuccess == 1) mView?.addSuccess()
                    else mView?.showError(-10086, t.msg ?: "添加失败")
                }
            }).also { addSubscribe(it) }
    }

    override fun requestMonitorPoints(showAll: Boolean, useDefaultError: Boolean) {
        mView?.showProgress()
        retrofitHelper.requestMonitorPoints()
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<List<MonitorPoint>>(mView!!) {
                override fun onNext(t: List<MonitorPoint>) {
                    mView?.setMonitorPoints(t, showAll)
                }

                // With useDefaultError false, a failed load only hides the progress indicator and
                // shows nothing else. With true, the error goes to CommonSubscriber's default
                // handling.
                override fun onError(t: Throwable) {
                    if (useDefaultError) super.onError(t)
                    else mView?.hideProgress()
                }
            }).also { addSubscribe(it) }
    }
}
