/*
 * Loads paged running data for one device and sends each result to the View. loadData stores
 * deviceId and deviceType and restarts at page 1. loadMoreData reuses those stored values to ask
 * for the next page, so it depends on loadData having run first. Otherwise it sends a null
 * deviceId and type 0.
 */
package com.pelnevik.building.iot.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.iot.contract.CheckRunningDataContract
import com.pelnevik.building.iot.data.net.AppRetrofitHelper
import com.pelnevik.building.iot.data.protocol.CheckRunningIndex
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter

import javax.inject.Inject

class CheckRunningDataPresenter @Inject constructor(
    private val retrofitHelper: AppRetrofitHelper
) : RxPresenter<CheckRunningDataContract.View>(), CheckRunningDataContract.Presenter {

    private var deviceId: String? = null
    private var deviceType: Int = 0
    private var pageIndex = 1

    /**
     * The arguments are kept in fields because loadMoreData has no parameters of its own.
     */
    override fun loadData(deviceId: String?, deviceType: Int) {
        this.deviceId = deviceId
        this.deviceType = deviceType
        pageIndex = 1
        mView?.showProgress()
        retrofitHelper.requestCheckDeviceRunning(deviceId = this.deviceId, deviceType = deviceType, pageNum = pageIndex).rxSchedulerHelper(mView!!).dataConvert().subscribeWith(
            object : CommonSubscriber<CheckRunningIndex>(mView!!) {
                override fun onNext(t: CheckRunningIndex) {
                    mView?.setData(t)
                }
            }
        ).apply { addSubscribe(this) }
    }

    override fun loadMoreData() {
        // The counter is advanced before the request, so two quick calls ask for different pages,
        // for example 2 and 3.
        val requestedPage = ++pageIndex
        retrofitHelper.requestCheckDeviceRunning(deviceId = this.deviceId, deviceType = deviceType, pageNum = requestedPage).rxSchedulerHelper(mView!!).dataConvert().subscribeWith(
            object : CommonSubscriber<CheckRunningIndex>(mView!!) {

                override fun onError(t: Throwable) {
                    super.onError(t)
                    // A failed page gives its number back only if pageIndex still equals it. A
                    // later loadData reset or another loadMoreData is therefore not undone.
                    if (pageIndex == requestedPage) pageIndex--
                }

                override fun onNext(t: CheckRunningIndex) {
                    mView?.setMoreData(t)
                }
            }
        ).apply { addSubscribe(this) }
    }
}
