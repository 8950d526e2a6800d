/*
 * Presents a paged salary detail list filtered by keyword, salaryId and orgId. loadData stores
 * these filters and resets the page to 1. loadMoreData reuses them with the next page number, so
 * it depends on loadData having run first. Each request is added through addSubscribe.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.labor.contract.LaborSalaryPayrollContract
import com.pelnevik.building.labor.data.api.ApiSalaryPayroll
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborSalaryPayroll
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

/**
 * 工资明细
 */
class LaborSalaryPayrollPresenter @Inject constructor(
    private val retrofitHelper: AppRetrofitHelper
) :
    RxPresenter<LaborSalaryPayrollContract.View>(), LaborSalaryPayrollContract.Presenter {

    private var pageIndex: Int = 1
    private var keyword: String? = null
    private var orgId: String? = null
    private var salaryId: String? = null

    /**
     * With showProgress false, the list reloads without the progress indicator being shown.
     */
    override fun loadData(keyword: String?,salaryId: String?, orgId: String?, showProgress: Boolean) {
        if (showProgress)
            mView?.showProgress()
        pageIndex = 1
        this.keyword = keyword
        this.salaryId = salaryId
        this.orgId = orgId
        // ApiSalaryPayroll takes salaryId, orgId, keyword in that order, which differs from the
        // parameter order of loadData.
        retrofitHelper.requestSalaryPayroll(ApiSalaryPayroll(salaryId, orgId, keyword))
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<List<LaborSalaryPayroll>>(mView!!) {
                override fun onNext(t: List<LaborSalaryPayroll>) {
                    mView?.setData(t)
                }
            })
            .run { addSubscribe(this) }
    }

    override fun loadMoreData() {
        // The page is pre-incremented, so pageIndex 1 becomes 2 and page 2 is requested.
        // Overlapping calls therefore ask for different pages.
        val requestedPage = ++pageIndex
        val params = ApiSalaryPayroll(salaryId, orgId, keyword, requestedPage)
        retrofitHelper.requestSalaryPayroll(params)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<List<LaborSalaryPayroll>>(mView!!) {
                override fun onError(t: Throwable) {
                    super.onError(t)
                    // The rollback applies only if pageIndex still equals this request's page. If
                    // loadData reset it to 1 while page 2 was in flight, a failure leaves it at 1.
                    if (pageIndex == requestedPage) --pageIndex
                }

                override fun onNext(t: List<LaborSalaryPayroll>) {
                    mView?.setMoreData(t)
                }
            })
            .run { addSubscribe(this) }
    }
}
