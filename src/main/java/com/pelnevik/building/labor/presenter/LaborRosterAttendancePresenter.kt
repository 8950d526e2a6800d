/*
 * Fetches one roster member's attendance records for a project and month and hands the whole list
 * to the view at once. getData shows progress and bundles its three arguments into an
 * ApiAttendance request. It then unwraps the response with dataConvert and passes the list to
 * setData. Nothing is paged or stored, so every call issues a new request.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.labor.contract.LaborRosterAttendanceContract
import com.pelnevik.building.labor.data.api.ApiAttendance
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborRosterAttendanceItem
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

/**
 * 考勤页面P层
 */
class LaborRosterAttendancePresenter @Inject constructor(
    private val mRetrofitHelper: AppRetrofitHelper
) : RxPresenter<LaborRosterAttendanceContract.View>(),
    LaborRosterAttendanceContract.Presenter {
    override fun getData(rosterId: String?, recordMonth: String?, projectId: String?) {
        mView?.showProgress()
        // The argument names differ from the request's fields: rosterId fills rosterUuid and
        // recordMonth fills date.
        val req = ApiAttendance(
            projectUuid = projectId,
            rosterUuid = rosterId,
            date = recordMonth
        )
        mRetrofitHelper
            .requestRosterAttendance(req)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<List<LaborRosterAttendanceItem>>(mView!!) {
                override fun onNext(t: List<LaborRosterAttendanceItem>) {
                    mView?.setData(t)
                }
            }).also { addSubscribe(it) }
    }
}
