/*
 * Loads a paged salary list, filtered by account period, submission state and project-name
 * keyword, and gives each page to the view. loadData stores the three filters and restarts at page
 * 1. loadMoreData repeats the same filters with the next page number. A bus event with code 8002
 * reruns loadData with the stored filters. Each request needs an attached view because mView is
 * dereferenced with !!.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.labor.contract.LaborEnterpriseSalaryContract
import com.pelnevik.building.labor.data.api.ApiPresentSalary
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborPresentSalary
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import com.dortanor.base.core.rx.RxBus
import javax.inject.Inject

class LaborEnterpriseSalaryPresenter @Inject constructor(
    private val retrofitHelper: AppRetrofitHelper
) : RxPresenter<LaborEnterpriseSalaryContract.View>(),
    LaborEnterpriseSalaryContract.Presenter {

    // 结账周期
    private var accountPeriod: String? = null

    // 项目进场状态
    private var projectState: Int? = null

    // 搜索关键字
    private var keyword: String? = null

    // 请求参数中的page
    private var page = 1

    /**
     * The subscription is made at construction, so a refresh before any loadData runs with all
     * three filters null.
     */
    init {
        subscribeRefreshEvents()
    }

    private fun subscribeRefreshEvents() {
        val disposable = RxBus.toFlowable(BaseEvent::class.java)
            .filter {
                isRefreshEvent(it)
            }
            .subscribe {
                reloadOnEvent(it)
            }
        addSubscribe(disposable)
    }

    private fun isRefreshEvent(event: BaseEvent) =
        event.code == 8002L

    private fun reloadOnEvent(event: BaseEvent) {
        // 刷新数据
        loadData(accountPeriod = accountPeriod, projectState = projectState, keyword = keyword)
    }

    /**
     * The filters are stored before the request so that later load-more and refresh calls send the
     * same query. accountPeriod goes out as date, projectState as isSubmitted, and keyword as
     * projectName.
     */
    override fun loadData(accountPeriod: String?, projectState: Int?, keyword: String?) {
        mView?.showProgress()
        this.page = 1
        this.accountPeriod = accountPeriod
        this.projectState = projectState
        this.keyword = keyword
        addSubscribe(
            retrofitHelper.requestPresentSalaryEnterprise(
                ApiPresentSalary(
                    date = accountPeriod,
                    isSubmitted = projectState,
                    projectName = keyword
                )
            )
                .rxSchedulerHelper(mView!!)
                .dataConvert()
                .subscribeWith(object : CommonSubscriber<List<LaborPresentSalary>>(mView!!) {
                    override fun onNext(t: List<LaborPresentSalary>) {
                        mView?.setData(t.toMutableList())
                    }
                })
        )
    }

    override fun loadMoreData() {
        // page is advanced before the request, and the requested number is kept for the error
        // handler.
        val requestedPage = ++page
        addSubscribe(
            retrofitHelper.requestPresentSalaryEnterprise(
                ApiPresentSalary(
                    date = accountPeriod,
                    isSubmitted = projectState,
                    projectName = keyword,
                    pageNum = requestedPage
                )
            )
                .rxSchedulerHelper(mView!!)
                .dataConvert()
                .subscribeWith(object : CommonSubscriber<List<LaborPresentSalary>>(mView!!) {
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        // The advance is rolled back only if page still equals this call's number.
                        // For example, a failed request for page 2 while page is 2 drops it to 1
                        // for a retry, but a reset by loadData or a further load-more to 3 is
                        // kept.
                        if (page == requestedPage) page--
                    }

                    override fun onNext(t: List<LaborPresentSalary>) {
                        mView?.setMoreData(t.toMutableList())
                    }
                })
        )
    }
}
