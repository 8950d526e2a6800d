/*
 * Loads the attendance area list from the API, drops areas without enough points, converts each
 * one to a LabourRegionBean and hands the list to the view; it also deletes an area by id. At
 * construction it listens on RxBus, and each BaseEvent with code 6002 reruns getData. Every chain
 * is registered with addSubscribe, and both requests call showProgress first and need a view
 * attached, because mView!! is dereferenced while the chain is built.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.labor.contract.LaborAttendanceAreaContract
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborRegionItem
import com.pelnevik.building.labor.data.protocol.LabourRegionBean
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import com.dortanor.base.core.rx.RxBus
import javax.inject.Inject

/**
 * Presenter that loads and maps labour attendance areas from the API.
 */
class LaborAttendanceAreaPresenter @Inject constructor(
    private val mRetrofitHelper: AppRetrofitHelper
) : RxPresenter<LaborAttendanceAreaContract.View>(), LaborAttendanceAreaContract.Presenter {

    init {
        subscribeToRegionEvents()
    }

    /**
     * Type 1 items keep only their first point plus a radius, and other types keep their whole
     * point list. For example, a type 1 item with two points is kept using only its first point,
     * while a type 2 item with two points is dropped.
     */
    private fun toRegionBeans(list: List<LaborRegionItem>): List<LabourRegionBean> {
        return list
            // type 1 needs at least one point, any other type needs at least three
            .filter {
                (it.type == 1 && !it.content.isNullOrEmpty()) ||
                    (!it.content.isNullOrEmpty() && it.content!!.size >= 3)
            }
            .map { item ->
                if (item.type == 1) {
                    // The filter above guarantees content is non-empty here, so index 0 exists.
                    LabourRegionBean(
                        item.name,
                        item.areaId,
                        item.editUserId,
                        item.editUserName,
                        item.editTime,
                        item.radius,
                        item.content!![0]
                    )
                } else {
                    // This constructor gets the full point list and no radius.
                    LabourRegionBean(
                        item.name,
                        item.areaId,
                        item.editUserId,
                        item.editUserName,
                        item.editTime,
                        item.content
                    )
                }
            }
            .toMutableList()
    }

    private fun subscribeToRegionEvents() {
        val disposable = RxBus.toFlowable(BaseEvent::class.java)
            .filter { isRegionEvent(it) }
            .subscribe {
                // Each matching event reloads the whole list rather than patching it.
                getData()
            }
        addSubscribe(disposable)
    }

    // events with this code trigger a reload of the area list
    private fun isRegionEvent(event: BaseEvent): Boolean {
        return event.code == 6002L
    }

    override fun deleteData(regionId: String) {
        mView?.showProgress()
        val disposable = mRetrofitHelper.deleteRegion(regionId)
            .rxSchedulerHelper(mView!!)
            .successConvert()
            .subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
                override fun onNext(t: Boolean) {
                    // The view gets back the regionId that was passed in, so it can remove that
                    // item itself; the Boolean value in t is not checked.
                    mView?.deleteSuccess(regionId)
                }
            })
        addSubscribe(disposable)
    }

    override fun getData() {
        mView?.showProgress()
        val disposable = mRetrofitHelper.getAreaList()
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .map { list ->
                toRegionBeans(list)
            }
            .subscribeWith(object : CommonSubscriber<List<LabourRegionBean>>(mView!!) {
                override fun onNext(t: List<LabourRegionBean>) {
                    // The view receives a new mutable copy of the mapped list.
                    mView?.setData(t.toMutableList())
                }
            })
        addSubscribe(disposable)
    }
}
