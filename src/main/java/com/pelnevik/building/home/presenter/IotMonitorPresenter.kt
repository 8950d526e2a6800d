/*
 * Loads an enterprise IoT dashboard. loadData zips five requests into one IotIndex and remembers
 * the project id. loadMonitorOnlineAnalysis and loadWarningAnalysis reuse that stored id, so
 * loadData should run first; before it, they query with a null project. loadOnlineAnalysis takes
 * no project at all. Each method converts its response with dataConvert and hands the view a
 * mutable copy. Each registers its subscription with addSubscribe.
 */
package com.pelnevik.building.home.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.home.contract.IotMonitorContract
import com.pelnevik.building.home.data.net.AppRetrofitHelper
import com.pelnevik.building.home.data.protocol.EnterpriseIotDeviceItem
import com.pelnevik.building.home.data.protocol.EnterpriseIotWarningItem
import com.pelnevik.building.home.data.protocol.EnterpriseMonitorOnlineItem
import com.pelnevik.building.home.data.protocol.IotIndex
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import io.reactivex.Flowable
import javax.inject.Inject

class IotMonitorPresenter @Inject constructor(
    mRetrofitHelper: AppRetrofitHelper
) : RxPresenter<IotMonitorContract.View>(),
    IotMonitorContract.Presenter {

    /**
     * Set only by loadData. It is read by the two partial reloads that need a project.
     */
    private var currentProjectId: String? = null

    private val retrofitHelper = mRetrofitHelper

    override fun loadData(
        projectId: String?,
        warningTimeType: Int?,
        onlineTimeType: Int?,
        deviceType: Int?
    ) {
        mView?.showProgress()
        // Stored before the request starts, so the id is kept even if the load then fails.
        currentProjectId = projectId
        // zip waits for one emission from every source before building an IotIndex. If any source
        // fails, the whole index fails, and the view gets no partial data. Results are passed to
        // IotIndex in source order: the device data, warnings, monitor-online analysis, warning
        // analysis and online analysis. Only the last request ignores the project id. Schedulers
        // are applied after the zip, so all five requests run under the same scheduling.
        Flowable.zip(
            retrofitHelper.requestEnterpriseIot(projectId).dataConvert(),
            retrofitHelper.requestEnterpriseIotWarning(projectId).dataConvert(),
            retrofitHelper.requestEnterpriseMonitorOnlineAnalysis(onlineTimeType, projectId)
                .dataConvert(),
            retrofitHelper.requestEnterpriseIotWarningAnalysis(warningTimeType, projectId)
                .dataConvert(),
            retrofitHelper.requestEnterpriseIotOnlineAnalysis(deviceType).dataConvert(),
            { t1, t2, t3, t4, t5 ->
                IotIndex(t1, t2, t3, t4, t5)
            })
            .rxSchedulerHelper(mView!!)
            .subscribeWith(object : CommonSubscriber<IotIndex>(mView!!) {
                override fun onNext(index: IotIndex) {
                    mView?.setIotIndex(index)
                }
            }).let {
                addSubscribe(it)
            }
    }

    /**
     * Refreshes only the monitor-online chart for a new time range, using the project from the
     * last loadData.
     */
    override fun loadMonitorOnlineAnalysis(timeType: Int?) {
        retrofitHelper.requestEnterpriseMonitorOnlineAnalysis(timeType, currentProjectId)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<List<EnterpriseMonitorOnlineItem>>(mView!!) {
                override fun onNext(t: List<EnterpriseMonitorOnlineItem>) {
                    mView?.setMonitorOnline(t.toMutableList())
                }
            }).let {
                addSubscribe(it)
            }
    }

    /**
     * Unlike the other reloads, this one sends only the device type.
     */
    override fun loadOnlineAnalysis(deviceType: Int?) {
        retrofitHelper.requestEnterpriseIotOnlineAnalysis(deviceType)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<List<EnterpriseIotDeviceItem>>(mView!!) {
                override fun onNext(t: List<EnterpriseIotDeviceItem>) {
                    mView?.setOnlineAnalysis(t.toMutableList())
                }
            }).let {
                addSubscribe(it)
            }
    }

    /**
     * Refreshes only the warning analysis, again using the stored project id.
     */
    override fun loadWarningAnalysis(timeType: Int?) {
        retrofitHelper.requestEnterpriseIotWarningAnalysis(timeType, currentProjectId)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<List<EnterpriseIotWarningItem>>(mView!!) {
                override fun onNext(t: List<EnterpriseIotWarningItem>) {
                    mView?.setWarningAnalysis(t.toMutableList())
                }
            }).let {
                addSubscribe(it)
            }
    }

}
