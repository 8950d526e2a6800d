/*
 * Sends requests to add or update a monitor camera and to load monitor points and NVR channel
 * lists, then passes the results to the contract's View. Each method shows progress and builds an
 * Rx chain from the Retrofit helper through rxSchedulerHelper and dataConvert. It then subscribes
 * with a CommonSubscriber bound to the view and registers the subscription through addSubscribe. A
 * view must be attached before any of these calls, because the chains dereference mView with !!.
 * The Boolean flags are never sent with a request; they are only forwarded to the view or used to
 * pick the error handling.
 */
package com.pelnevik.building.iot.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.iot.contract.DeviceMonitorCameraAddContract
import com.pelnevik.building.iot.data.api.ApiDeviceAdd
import com.pelnevik.building.iot.data.net.AppRetrofitHelper
import com.pelnevik.building.iot.data.protocol.MonitorPoint
import com.pelnevik.building.iot.data.protocol.MonitorResult
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

class DeviceMonitorCameraAddPresenter @Inject constructor(mRetrofitHelper: AppRetrofitHelper) :
    RxPresenter<DeviceMonitorCameraAddContract.View>(), DeviceMonitorCameraAddContract.Presenter {
    private val retrofitHelper = mRetrofitHelper

    override fun addDevice(deviceAdd: ApiDeviceAdd) {
        mView?.showProgress()
        // mView!! throws a NullPointerException if no view is attached when the chain is built,
        // while mView?. inside the callbacks ignores a view that detaches later.
        val subscriber = retrofitHelper.requestMonitorAdd(deviceAdd)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<MonitorResult>(mView!!) {
                override fun onNext(t: MonitorResult) {
                    // Only isSuccess == 1 counts as success. Any other value goes to showError,
                    // using the server msg or a fixed fallback text when msg is null.
                    if (t.isSuccess == 1) {
                        mView?.addSuccess()
                    } else {
                        mView?.showError(-1_0086, t.msg ?: "添加失败")
                    }
                }
            })
        addSubscribe(subscriber)
    }

    /**
     * Same chain as addDevice against the update endpoint, reporting modifySuccess instead and
     * using its own fallback message.
     */
    override fun updateDevice(deviceAdd: ApiDeviceAdd) {
        mView?.showProgress()
        val subscriber = retrofitHelper.requestMonitorUpdate(deviceAdd)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<MonitorResult>(mView!!) {
                override fun onNext(t: MonitorResult) {
                    if (t.isSuccess == 1) {
                        mView?.modifySuccess()
                    } else {
                        mView?.showError(-1_0086, t.msg ?: "保存失败")
                    }
                }
            })
        addSubscribe(subscriber)
    }


    /**
     * checkNVR is not part of the request; it is handed back unchanged with the loaded list so the
     * view receives both together.
     */
    override fun requestMonitorPoints(checkNVR: Boolean, error: Boolean) {
        mView?.showProgress()
        val subscriber = retrofitHelper.requestMonitorPoints()
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<List<MonitorPoint>>(mView!!) {
                override fun onNext(t: List<MonitorPoint>) {
                    mView?.setMonitorPoints(t, checkNVR)
                }

                // With error true the inherited CommonSubscriber handling runs; with error false a
                // failure only hides the progress indicator and nothing else reaches the view.
                override fun onError(e: Throwable) {
                    if (error) {
                        super.onError(e)
                    } else {
                        mView?.hideProgress()
                    }
                }
            })
        addSubscribe(subscriber)
    }

    /**
     * nvrId may be null and is passed as is to requestNvrChannel; isNVR only travels back to
     * setChannel with the channel list.
     */
    override fun getChannel(nvrId: String?, isNVR: Boolean) {
        mView?.showProgress()
        val subscriber = retrofitHelper.requestNvrChannel(nvrId)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<List<String>>(mView!!) {
                override fun onNext(t: List<String>) {
                    mView?.setChannel(t, isNVR)
                }
            })
        addSubscribe(subscriber)
    }
}
