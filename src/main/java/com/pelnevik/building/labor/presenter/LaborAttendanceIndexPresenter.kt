/*
 * Loads attendance regions from the network, filters and converts them into region beans for the
 * view, and checks whether a location lies inside given overlays. When the presenter is built, it
 * subscribes to the event bus, so any event with code 6002 or 6003 triggers a reload through
 * getData. Results reach the view through setData or setCheckResult. getData dereferences mView
 * with !!, so it needs an attached view.
 */
package com.pelnevik.building.labor.presenter

import com.amap.api.maps.model.LatLng
import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.labor.contract.LaborAttendanceIndexContract
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborRegionItem
import com.pelnevik.building.labor.data.protocol.LabourOverlayBean
import com.pelnevik.building.labor.data.protocol.LabourRegionBean
import com.pelnevik.building.labor.util.AMapUtil
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import com.dortanor.base.core.rx.RxBus
import javax.inject.Inject

class LaborAttendanceIndexPresenter @Inject constructor(
    private val mRetrofitHelper: AppRetrofitHelper
) : RxPresenter<LaborAttendanceIndexContract.View>(),
    LaborAttendanceIndexContract.Presenter {
    /**
     * Subscribing in init means matching bus events are received from construction onward, and the
     * subscription is held through addSubscribe.
     */
    init {
        subscribeToEvents()
    }

    private fun subscribeToEvents() {
        addSubscribe(
            RxBus.toFlowable(BaseEvent::class.java)
                .filter(::isAttendanceEvent)
                .subscribe(::refreshOnEvent)
        )
    }

    /**
     * Only these two codes pass the filter, and every other BaseEvent is ignored.
     */
    private fun isAttendanceEvent(e: BaseEvent): Boolean {
        return e.code == 6002L
                || e.code == 6003L
    }

    /**
     * The event's contents are unused, so any matching event causes a full reload.
     */
    private fun refreshOnEvent(e: BaseEvent) {
        getData()
    }

    override fun checkAttendanceAreas(
        latLng: LatLng?,
        list: List<LabourOverlayBean>?
    ) {
        // Without a location the view gets a null result, and no check against the list is made.
        if (latLng == null) {
            mView?.setCheckResult(null)
        } else {
            val rst = AMapUtil.checkOverlayInfo(latLng, list)
            mView?.setCheckResult(rst)
        }
    }


    override fun getData() {
        mView?.showProgress()

        addSubscribe(
            mRetrofitHelper.getAreaList()
                .rxSchedulerHelper(mView!!)
                .dataConvert()
                .map { list ->
                    // Keep circles that have a center and polygons with at least three points
                    val regionItems = ArrayList<LaborRegionItem>()
                    // An item with positive radius and at least one point is kept. Otherwise it
                    // needs three or more points, so radius 0 with two points is dropped.
                    list.forEach { item ->
                        if (item.radius > 0 && !item.content.isNullOrEmpty()) {
                            regionItems.add(item)
                        } else if (item.content.isNullOrEmpty() || item.content.size < 3) {
                            return@forEach
                        } else {
                            regionItems.add(item)
                        }
                    }

                    regionItems.map {
                        // Type 1 becomes a circle built from its radius and first point, while
                        // every other kept item passes its full point list.
                        if (it.type == 1 && !it.content.isNullOrEmpty()) {
                            LabourRegionBean(it.name, it.areaId, it.radius, it.content[0])
                        } else {
                            LabourRegionBean(it.name, it.areaId, it.content)
                        }
                    }.toMutableList()
                }
                .subscribeWith(object : CommonSubscriber<MutableList<LabourRegionBean>>(mView!!) {
                    // The converted list reaches the view unchanged.
                    override fun onNext(t: MutableList<LabourRegionBean>) {
                        mView?.setData(t)
                    }
                })
        )
    }
}
