/*
 * Drives a paged device list for one device type. loadData fetches the first page and replaces the
 * view's data, loadMoreData fetches the next page and appends it, and deleteDevice removes one
 * row. pageNumber and deviceType are shared between these calls, so loadData must run first to set
 * the type. A bus subscription reloads the list when an event names the shown type.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.api.ApiPage
import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.labor.contract.LaborDeviceListContract
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborDeviceItem
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import com.dortanor.base.core.rx.RxBus
import javax.inject.Inject

class LaborDeviceListPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper) : RxPresenter<LaborDeviceListContract.View>(), LaborDeviceListContract.Presenter {
    /**
     * The page last requested, reset to 1 by each loadData.
     */
    private var pageNumber = 1
    /**
     * Set by loadData and read by loadMoreData and the event filter; it is 0 until loadData runs.
     */
    private var deviceType = 0

    init {
        pageNumber = 1
        observeDeviceEvents()
    }

    // Reload the list when an event with code 7003 concerns the currently shown device type
    private fun observeDeviceEvents() {
        addSubscribe(RxBus.toFlowable(BaseEvent::class.java)
                .filter { it.code == 7003L }
                .subscribe {
                    // The event value is read as an Int device type, and events for other types
                    // are ignored.
                    val addType = it.value as Int
                    if (deviceType == addType) {
                        loadData(deviceType)
                    }
                })
    }

    /**
     * position is never sent to the server; it only comes back through deleteSuccess so the view
     * knows which row to remove.
     */
    override fun deleteDevice(type: Int, position: Int, deviceId: String) {
        mView?.showProgress()
        addSubscribe(mRetrofitHelper.deleteDevice(type, deviceId)
                .rxSchedulerHelper(mView!!)
                .successConvert()
                .subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
                    override fun onNext(data: Boolean) {
                        mView?.deleteSuccess(position)
                    }
                })
        )
    }

    override fun loadData(type: Int) {
        mView?.showProgress()
        deviceType = type
        pageNumber = 1
        // Page 1 is passed directly; pageNumber was just reset to match.
        addSubscribe(mRetrofitHelper.requestDeviceList(type, ApiPage(1))
                .rxSchedulerHelper(mView!!)
                .dataConvert()
                .subscribeWith(object : CommonSubscriber<List<LaborDeviceItem>>(mView!!) {
                    override fun onNext(data: List<LaborDeviceItem>) {
                        mView?.setData(data)
                    }
                })
        )
    }

    override fun loadMoreData() {
        pageNumber++
        val requestedPage = pageNumber
        addSubscribe(mRetrofitHelper.requestDeviceList(deviceType, ApiPage(pageNumber))
                .rxSchedulerHelper(mView!!)
                .dataConvert()
                .subscribeWith(object : CommonSubscriber<List<LaborDeviceItem>>(mView!!) {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // The counter is rolled back only if nothing moved it in the meantime. For
                        // example, a failed request for page 2 returns it to 1, so the next call
                        // asks for page 2 again. If loadData has already reset it to 1, it stays
                        // at 1.
                        if (pageNumber == requestedPage) pageNumber--
                    }

                    override fun onNext(data: List<LaborDeviceItem>) {
                        mView?.setMoreData(data)
                    }
                })
        )
    }
}
