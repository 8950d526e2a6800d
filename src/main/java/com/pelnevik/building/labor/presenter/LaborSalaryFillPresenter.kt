/*
 * Shows a paged payroll list filtered by uuid and a name keyword, appends further pages, and
 * deletes records. loadData saves uuid and keyword and sets pageIndex to 1. loadMoreData reuses
 * those saved values with the next page number, so it only continues the same query after loadData
 * has run. Every request goes through rxSchedulerHelper and a converter before reaching the view,
 * and the subscription is registered with addSubscribe.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.labor.contract.LaborSalaryFillContract
import com.pelnevik.building.labor.data.api.ApiSalaryPayroll
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborSalaryPayroll
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter

import javax.inject.Inject

class LaborSalaryFillPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper)
    : RxPresenter<LaborSalaryFillContract.View>(), LaborSalaryFillContract.Presenter {

    private var uuid: String? = null

    private var keyword: String? = null

    private var pageIndex: Int = 1

    override fun loadData(keyword: String?, uuid: String?, showProgress: Boolean) {
        mView?.showProgress()
        pageIndex = 1
        this.keyword = keyword
        this.uuid = uuid
        // The first page passes no pageNum, so ApiSalaryPayroll's own default for that field is
        // used.
        addSubscribe(mRetrofitHelper.requestSalaryPayrollFill(ApiSalaryPayroll(uuid = uuid, nameLike = keyword))
                .rxSchedulerHelper(mView!!)
                .dataConvert()
                .subscribeWith(object : CommonSubscriber<List<LaborSalaryPayroll>>(mView!!) {
                    override fun onNext(t: List<LaborSalaryPayroll>) {
                        mView?.setData(t)
                    }
                }))
    }

    override fun loadMoreData() {
        // The counter goes up before the request is sent, so a second call made while one is
        // pending asks for the page after it. For example, starting from 1, two quick calls
        // request pages 2 and 3.
        val requestedPage = ++pageIndex
        addSubscribe(mRetrofitHelper.requestSalaryPayrollFill(ApiSalaryPayroll(uuid = uuid, nameLike = keyword, pageNum = requestedPage))
                .rxSchedulerHelper(mView!!)
                .dataConvert()
                .subscribeWith(object : CommonSubscriber<List<LaborSalaryPayroll>>(mView!!) {
                    // The rollback happens only if nothing has moved the counter since this
                    // request. If page 3 fails while pageIndex is still 3, it drops to 2, so the
                    // next call asks for page 3 again. If loadData has reset it to 1 in the
                    // meantime, it stays at 1.
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        if (pageIndex == requestedPage) pageIndex--
                    }
                    override fun onNext(t: List<LaborSalaryPayroll>) {
                        mView?.setMoreData(t)
                    }
                }))
    }

    /**
     * successConvert turns the response into a Boolean. onNext passes the caller's b to
     * deleteSuccess whatever that Boolean's value is.
     */
    override fun requestRecordDelete(b: Int, recordId: String?) {
        mView?.showProgressLoading()
        addSubscribe(mRetrofitHelper.requestTrainingDelete(recordId)
                .rxSchedulerHelper(mView!!)
                .successConvert()
                .subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
                    override fun onNext(t: Boolean) {
                        mView?.deleteSuccess(b)
                    }
                }))
    }

}
