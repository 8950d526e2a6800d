/*
 * Loads a paged list of attendance records and a type dictionary from the server and passes the
 * results to the view. getData saves its three filters and requests page 1; getMoreData reuses the
 * saved filters for the next page, so it is meant to follow getData, or it sends null filters. The
 * page counter is shared state that getMoreData advances before each request and winds back when
 * that request fails. Each subscription is handed to addSubscribe.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.labor.contract.LaborAttendanceRecordTabContract
import com.pelnevik.building.labor.data.api.ApiTodayAttendance
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.DictionaryItem
import com.pelnevik.building.labor.data.protocol.LaborAttendanceRecordIndex
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

class LaborAttendanceRecordTabPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper) :
        RxPresenter<LaborAttendanceRecordTabContract.View>(), LaborAttendanceRecordTabContract.Presenter {

    /**
     * Number of the last page requested: 0 until getData runs, then 1, and one higher for each
     * getMoreData call.
     */
    private var pageNumber: Int = 0

    /**
     * Filters saved by getData and reused by getMoreData; they are only replaced when getData runs
     * again.
     */
    private var personType: String? = null
    private var code: String? = null
    private var projectId: String? = null

    override fun getData(personType: String?, code: String?, projectId: String?) {
        mView?.showProgress()
        this.personType = personType
        this.code = code
        this.projectId = projectId
        // A new search always restarts at page 1. getData's subscriber has no onError override, so
        // a failed first load leaves the counter at 1.
        pageNumber = 1
        val rf = mRetrofitHelper.requestTodaySurveyAttendance(ApiTodayAttendance(personType, code, projectId, pageNumber))
        addSubscribe(rf.rxSchedulerHelper(mView!!).dataConvert().subscribeWith(object : CommonSubscriber<LaborAttendanceRecordIndex>(mView!!) {

            override fun onNext(t: LaborAttendanceRecordIndex) {
                mView?.setData(t)
            }
        }))
    }

    override fun getMoreData() {
        // The counter advances before the request so that a second getMoreData call asks for a
        // different page. The value is kept locally so the error handler can tell which page
        // failed.
        val requestedPage = ++pageNumber
        val rf = mRetrofitHelper.requestTodaySurveyAttendance(ApiTodayAttendance(personType, code, projectId, requestedPage))
        addSubscribe(rf.rxSchedulerHelper(mView!!).dataConvert().subscribeWith(object : CommonSubscriber<LaborAttendanceRecordIndex>(mView!!) {

            override fun onError(t: Throwable) {
                super.onError(t)
                // Rolls back only if no later call has moved the counter. Example: after a load of
                // page 2 fails with pageNumber still 2, it returns to 1 and the next call asks for
                // page 2 again. If a page 3 request started meanwhile, the counter stays at 3.
                if (pageNumber == requestedPage) pageNumber--
            }

            override fun onNext(t: LaborAttendanceRecordIndex) {
                mView?.setMoreData(t)
            }
        }))
    }

    override fun requestType(personType: String?, projectId: String?) {
        mView?.showProgressLoading()
        // Sends only the person type and the project, the latter as projectUuid, and leaves the
        // other request fields at their defaults in ApiTodayAttendance.
        val rf = mRetrofitHelper.requestTodaySurveyType(ApiTodayAttendance(personType, projectUuid = projectId))
        addSubscribe(rf.rxSchedulerHelper(mView!!).dataConvert().subscribeWith(object : CommonSubscriber<List<DictionaryItem>>(mView!!) {

            override fun onNext(t: List<DictionaryItem>) {
                // The view receives a mutable copy of the dictionary list.
                mView?.setTypeDictionary(t.toMutableList())
            }
        }))
    }
}
