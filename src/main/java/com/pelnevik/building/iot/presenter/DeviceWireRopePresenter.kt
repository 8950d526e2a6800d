/*
 * Sends a wire rope device record to the server to create or edit it, and tells the view when the
 * request succeeds. Both methods take the same path: show progress, run the AppRetrofitHelper
 * request through rxSchedulerHelper and successConvert, then pass the subscription to
 * addSubscribe.
 */
package com.pelnevik.building.iot.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.iot.contract.DeviceWireRopeContract
import com.pelnevik.building.iot.data.api.ApiWireRopeControl
import com.pelnevik.building.iot.data.net.AppRetrofitHelper
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter

import javax.inject.Inject

class DeviceWireRopePresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper):
        RxPresenter<DeviceWireRopeContract.View>(), DeviceWireRopeContract.Presenter{


    override fun addDevice(deviceAdd: ApiWireRopeControl) {
        mView?.showProgress()
        val subscription = mRetrofitHelper.requestWireRopeAdd(deviceAdd)
                .rxSchedulerHelper(mView!!)
                .successConvert()
                .subscribeWith(object : CommonSubscriber<Boolean>(mView!!){
                    // The Boolean value is not inspected, so any value that reaches onNext counts
                    // as success.
                    override fun onNext(t: Boolean) {
                        mView?.addSuccess()
                    }
                })
        addSubscribe(subscription)
    }

    override fun updateDevice(deviceAdd: ApiWireRopeControl) {
        mView?.showProgress()
        val subscription = mRetrofitHelper.requestWireRopeUpdate(deviceAdd)
                .rxSchedulerHelper(mView!!)
                .successConvert()
                .subscribeWith(object : CommonSubscriber<Boolean>(mView!!){
                    // Updates report through addSuccess too, so the view gets the same callback
                    // for an edit as for a new device.
                    override fun onNext(t: Boolean) {
                        mView?.addSuccess()
                    }
                })
        addSubscribe(subscription)
    }

}
