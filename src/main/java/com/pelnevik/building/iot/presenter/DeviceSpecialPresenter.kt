/*
 * Follows the same request pattern as the device monitor presenter, for requests that also carry a
 * deviceType code. Each call shows progress, runs one AppRetrofitHelper request on the view's
 * schedulers and reports to the view through a CommonSubscriber registered with addSubscribe.
 * Reading uses dataConvert to unwrap a SpecialInfo, while add and update use successConvert and
 * emit a Boolean.
 */
package com.pelnevik.building.iot.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.iot.contract.DeviceSpecialContract
import com.pelnevik.building.iot.data.api.ApiSpecialControl
import com.pelnevik.building.iot.data.net.AppRetrofitHelper
import com.pelnevik.building.iot.data.protocol.SpecialInfo
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

class DeviceSpecialPresenter @Inject constructor(
    private val retrofitHelper: AppRetrofitHelper
) : RxPresenter<DeviceSpecialContract.View>(), DeviceSpecialContract.Presenter {
    override fun getDevice(deviceId: String?, deviceType: Int) {
        mView?.showProgress()
        retrofitHelper.requestSpecialInfo(deviceId, deviceType)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<SpecialInfo>(mView!!) {
                override fun onNext(t: SpecialInfo) {
                    mView?.setDevice(t)
                }
            }).also { addSubscribe(it) }
    }

    /**
     * successConvert yields a Boolean here. onNext does not look at its value, so any emission
     * leads to addSuccess, and only the error path avoids it.
     */
    override fun addDevice(deviceAdd: ApiSpecialControl, deviceType: Int) {
        mView?.showProgress()
        retrofitHelper.requestSpecialAdd(deviceAdd, deviceType)
            .rxSchedulerHelper(mView!!)
            .successConvert()
            .subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
                override fun onNext(t: Boolean) {
                    mView?.addSuccess()
                }
            }).also { addSubscribe(it) }
    }

    /**
     * An update reports completion through the same addSuccess callback as an add.
     */
    override fun updateDevice(deviceAdd: ApiSpecialControl, deviceType: Int) {
        mView?.showProgress()
        retrofitHelper.requestSpecialUpdate(deviceAdd, deviceType)
            .rxSchedulerHelper(mView!!)
            .successConvert()
            .subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
                override fun onNext(t: Boolean) {
                    mView?.addSuccess()
                }
            }).also { addSubscribe(it) }
    }
}
