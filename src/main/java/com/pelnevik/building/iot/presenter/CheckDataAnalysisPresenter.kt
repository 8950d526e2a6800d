/*
 * Fetches analysis data and paged warning data for a device and forwards both to the view.
 * loadDataAnalysis is a single request keyed by device, device type, parameter type and time type,
 * and stores nothing. loadDataWarning stores its query and resets page to 1; loadMoreDataWarning
 * reuses those stored fields for the next page, so it depends on a prior loadDataWarning. First
 * and later warning pages both arrive through setWarningData.
 */
package com.pelnevik.building.iot.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.iot.contract.CheckDataAnalysisContract
import com.pelnevik.building.iot.data.net.AppRetrofitHelper
import com.pelnevik.building.iot.data.protocol.CheckDataAnalysisIndex
import com.pelnevik.building.iot.data.protocol.CheckDataWarningIndex
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

class CheckDataAnalysisPresenter @Inject constructor(
    private val retrofitHelper: AppRetrofitHelper
): RxPresenter<CheckDataAnalysisContract.View>(), CheckDataAnalysisContract.Presenter {

    override fun loadDataAnalysis(
        deviceId: String?,
        deviceType: Int,
        paramType: Int,
        timeType: Int
    ) {
        // Unlike the warning path, this query is not saved and no progress is shown.
        addSubscribe(
            retrofitHelper.requestCheckDataAnalysis(deviceId, deviceType, paramType, timeType)
                .rxSchedulerHelper(mView!!)
                .dataConvert()
                .subscribeWith(object : CommonSubscriber<CheckDataAnalysisIndex>(mView!!) {
                    override fun onNext(t: CheckDataAnalysisIndex) {
                        mView?.setDataAnalysis(t)
                    }
                })
        )
    }

    /**
     * Query of the last loadDataWarning call, read back by loadMoreDataWarning.
     */
    private var deviceId: String? = null
    private var deviceType: Int = 0
    private var paramType: Int = 0
    private var page: Int = 1
    override fun loadDataWarning(deviceId: String?, deviceType: Int, paramType: Int) {
        this.deviceId = deviceId
        this.deviceType = deviceType
        this.paramType = paramType
        this.page = 1
        addSubscribe(
            retrofitHelper.requestCheckDataWarning(deviceId, deviceType, paramType, page)
                .rxSchedulerHelper(mView!!)
                .dataConvert()
                .subscribeWith(object : CommonSubscriber<CheckDataWarningIndex>(mView!!) {
                    override fun onNext(t: CheckDataWarningIndex) {
                        mView?.setWarningData(t)
                    }
                })
        )
    }

    override fun loadMoreDataWarning() {
        // Pre-increment: starting from page 1, the first call requests page 2.
        val requestedPage = ++page
        addSubscribe(
            retrofitHelper.requestCheckDataWarning(deviceId, deviceType, paramType, requestedPage)
                .rxSchedulerHelper(mView!!)
                .dataConvert()
                .subscribeWith(object : CommonSubscriber<CheckDataWarningIndex>(mView!!) {
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        // Undo the increment only if page still equals this request's number, so a
                        // reset by loadDataWarning or a newer page request is kept.
                        if (page == requestedPage) --page
                    }
                    override fun onNext(t: CheckDataWarningIndex) {
                        mView?.setWarningData(t)
                    }
                })
        )
    }
}
