/*
 * Loads and saves one labor device for the detail screen. Each request shows progress, passes
 * through rxSchedulerHelper bound to the view and dataConvert or successConvert, then ends in a
 * CommonSubscriber whose onNext hands the result to the view. No state is kept between calls.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.labor.contract.LaborDeviceDetailContract
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborDeviceItem
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

class LaborDeviceDetailPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper) : RxPresenter<LaborDeviceDetailContract.View>(), LaborDeviceDetailContract.Presenter {
    /**
     * A view must be attached: mView!! throws a NullPointerException if it is null, while the
     * showProgress call before it is just skipped.
     */
    override fun requestDevice(type: Int, deviceId: String?) {
        mView?.showProgress()
        addSubscribe(mRetrofitHelper.requestDeviceInfo(type, deviceId)
                .rxSchedulerHelper(mView!!)
                .dataConvert()
                .subscribeWith(object : CommonSubscriber<LaborDeviceItem>(mView!!) {
                    override fun onNext(data: LaborDeviceItem) {
                        mView?.setDevice(data)
                    }
                })
        )
    }

    override fun updateDevice(type: Int, deviceItem: LaborDeviceItem) {
        mView?.showProgress()
        addSubscribe(mRetrofitHelper.updateDevice(type, deviceItem)
                .rxSchedulerHelper(mView!!)
                .successConvert()
                .subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
                    // The Boolean from successConvert is not checked, so any emitted value, false
                    // included, leads to updateSuccess.
                    override fun onNext(t: Boolean) {
                        mView?.updateSuccess()
                    }
                }))
    }
}
