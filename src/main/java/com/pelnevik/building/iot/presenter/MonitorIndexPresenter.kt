/*
 * Loads monitor data for a project and point in pages, the list of points for a project, and the
 * video level of one monitor item. loadData stores projectId and pointId and resets page to 1.
 * loadMoreData reuses those stored values, so before any loadData call both are sent as null.
 */
package com.pelnevik.building.iot.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.iot.contract.MonitorIndexContract
import com.pelnevik.building.iot.data.api.ApiMonitorList
import com.pelnevik.building.iot.data.net.AppRetrofitHelper
import com.pelnevik.building.iot.data.protocol.MonitorIndex
import com.pelnevik.building.iot.data.protocol.MonitorItem
import com.pelnevik.building.iot.data.protocol.MonitorPoint
import com.pelnevik.building.iot.data.protocol.MonitorVideoLevel
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter

import javax.inject.Inject

class MonitorIndexPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper) : RxPresenter<MonitorIndexContract.View>(), MonitorIndexContract.Presenter {
    private var projectId: String? = null
    private var pointId: String? = null
    private var page = 1
    override fun loadData(projectId: String?, pointId: String?) {
        this.projectId = projectId
        this.pointId = pointId
        page = 1
        mView?.showProgress()
        val sub = mRetrofitHelper.requestMonitorIndex(ApiMonitorList(projectId, pointId, page))
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<MonitorIndex>(mView!!) {
                override fun onNext(t: MonitorIndex) {
                    // pointId here is the method parameter, not the field, so the result is tagged
                    // with the point it was requested for. Pages from loadMoreData are not tagged.
                    t.pointId = pointId
                    mView?.setData(t)
                }
            })
        addSubscribe(sub)
    }

    override fun loadMoreData() {
        // The requested number is kept so onError undoes the increment only when no reset or later
        // request has changed page meanwhile. For example, page 2 and a failed request for 3 leave
        // page at 2.
        val requestedPage = ++page
        val sub = mRetrofitHelper.requestMonitorIndex(ApiMonitorList(projectId, pointId, requestedPage))
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<MonitorIndex>(mView!!) {
                override fun onError(t: Throwable) {
                    super.onError(t)
                    if (page == requestedPage) page--
                }

                override fun onNext(t: MonitorIndex) {
                    mView?.setMoreData(t)
                }
            })
        addSubscribe(sub)
    }

    override fun requestType(projectId: String?, b: Boolean) {
        // b decides whether progress is shown and is also forwarded unchanged to setType.
        if (b) mView?.showProgress()
        val sub = mRetrofitHelper.requestMonitorIndexPoints(projectId)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<List<MonitorPoint>>(mView!!) {
                // This empty override keeps CommonSubscriber's completion handling from running
                // for this request.
                override fun onComplete() {}
                override fun onNext(t: List<MonitorPoint>) {
                    mView?.setType(t,b)
                }

            })
        addSubscribe(sub)
    }

    override fun requestVideoLevel(item: MonitorItem) {
        mView?.showProgress()
        val sub = mRetrofitHelper.requestMonitorVideoLevel(item.monitorId)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<MonitorVideoLevel>(mView!!) {
                // No super call here, so the base error handling is skipped. The view still
                // receives setVideoLevel with the item as passed in, and this call has not set its
                // isSetVideoLevel.
                override fun onError(t: Throwable) {
                    mView?.setVideoLevel(item)
                }

                override fun onNext(t: MonitorVideoLevel) {
                    // The item is changed in place and the same object is handed back, so anything
                    // else holding this MonitorItem sees the new level.
                    item.videoLevel = t.videoLevel
                    item.isSetVideoLevel = true
                    mView?.setVideoLevel(item)
                }
            })
        addSubscribe(sub)
    }
}
