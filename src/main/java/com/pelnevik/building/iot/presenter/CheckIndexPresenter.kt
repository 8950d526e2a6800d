/*
 * Fetches the device index, which holds the crane, elevator, unloading and environment entries as
 * separate, possibly null fields. The map step turns it into a single list for the view. Each
 * entry is tagged with a deviceType before being added, so the view can tell the entries apart
 * inside one list.
 */
package com.pelnevik.building.iot.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.iot.contract.CheckIndexContract
import com.pelnevik.building.iot.data.net.AppRetrofitHelper
import com.pelnevik.building.iot.data.protocol.CheckDeviceIndex
import com.pelnevik.building.iot.data.protocol.CheckDeviceItem
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

/**
 * Presenter for the check device index.
 * Aggregates crane/elevator/unloading/environment into a unified device list.
 */
class CheckIndexPresenter @Inject constructor(
    private val retrofitHelper: AppRetrofitHelper,
) : RxPresenter<CheckIndexContract.View>(), CheckIndexContract.Presenter {

    /**
     * Flattening happens in map after dataConvert, so the subscriber only ever sees the finished
     * list.
     */
    override fun loadData() {
        mView?.showProgress()
        addSubscribe(
            retrofitHelper.requestCheckDeviceIndex()
                .rxSchedulerHelper(mView!!)
                .dataConvert()
                .map { index -> flattenDevices(index) }
                .subscribeWith(object : CommonSubscriber<List<CheckDeviceItem>>(mView!!) {
                    override fun onNext(t: List<CheckDeviceItem>) {
                        mView?.setData(t)
                    }
                })
        )
    }

    /**
     * Flatten the device index into a single list, tagging each entry with its device type.
     */
    private fun flattenDevices(it: CheckDeviceIndex): List<CheckDeviceItem> {
        // The list order is fixed and null fields are skipped. For example, if only elevator and
        // environment are present, the result is [elevator, environment] with types 4 and 6. If
        // all are null, an empty list reaches setData.
        val list = mutableListOf<CheckDeviceItem>()
        // Device types: 3=crane, 4=elevator, 5=unloading, 6=environment
        if (it.crane != null) { it.crane.deviceType = 3; list.add(it.crane) }
        // deviceType is set on the response objects themselves, not on copies.
        if (it.elevator != null) { it.elevator.deviceType = 4; list.add(it.elevator) }
        if (it.unloading != null) { it.unloading.deviceType = 5; list.add(it.unloading) }
        if (it.environment != null) { it.environment.deviceType = 6; list.add(it.environment) }
        return list
    }
}
