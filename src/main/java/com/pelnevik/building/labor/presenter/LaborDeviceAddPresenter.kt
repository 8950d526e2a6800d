/*
 * Sends a new device's type, name, code and in/out value unchanged to the server and calls
 * addSuccess on the view when the call succeeds.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.labor.contract.LaborDeviceAddContract
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

class LaborDeviceAddPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper) : RxPresenter<LaborDeviceAddContract.View>(), LaborDeviceAddContract.Presenter {

    override fun addDevice(type: Int, deviceName: String, deviceCode: String, inOrOut: Int) {
        mView?.showProgress()
        val rf = mRetrofitHelper.addDevice(type, deviceName, deviceCode, inOrOut)
        addSubscribe(rf.rxSchedulerHelper(mView!!).successConvert().subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {

            override fun onNext(t: Boolean) {
                // The Boolean produced by successConvert is not inspected; any emitted value
                // counts as success.
                mView?.addSuccess()
            }
        }))
    }

}
