package com.pelnevik.building.user.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.DataResponse
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.data.protocol.CommonList
import com.pelnevik.building.common.utils.LogUtil
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.user.contract.UserSalaryContract
import com.pelnevik.building.user.data.api.ApiGetSalary
import com.pelnevik.building.user.data.net.AppRetrofitHelper
import com.pelnevik.building.user.data.protocol.UserSalaryInfo
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter

import io.reactivex.Observable

import javax.inject.Inject

class UserSalaryPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper) :
    RxPresenter<UserSalaryContract.View>(), UserSalaryContract.Presenter {
    /**
     * getSalary stores all three filters; querySalary replaces only searchKey, leaving time and
     * projectId from the previous getSalary call.
     */
    private var time: Long = 0
    private var projectId: String = ""
    private var searchKey: String = ""
    private var page: Int = 0

    /**
     * The query of the stored month (year and month of time), project and key, for one page.
     */
    private fun apiGetSalary() = ApiGetSalary(
        TimeFormatUtils.getYear(time).toString(),
        TimeFormatUtils.getMonth(time).toString(),
        projectId,
        searchKey,
        page
    )

    //加载更多的工资列表
    override fun getMoreSalary() {
        // page is incremented before the request, so the first call after getSalary asks for
        // page 2.
        page++
        val requestedPage = page
        addSubscribe(mRetrofitHelper.getSalaryList(apiGetSalary())
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<CommonList<UserSalaryInfo>>(mView!!) {
                override fun onNext(t: CommonList<UserSalaryInfo>) {
                    mView?.setMoreSalary(t.list?.toMutableList())
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    // Undoes the increment so the next call asks for the same page again.
                    if (page == requestedPage) page--
                }
            }))
    }

    //获取员工工资列表
    override fun getSalary(time: Long, projectId: String, searchKey: String) {
        this.time = time
        this.projectId = projectId
        this.searchKey = searchKey
        mView?.showProgress()
        // Each new query restarts paging at 1.
        page = 1
        addSubscribe(mRetrofitHelper.getSalaryList(apiGetSalary())
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<CommonList<UserSalaryInfo>>(mView!!) {
                override fun onNext(t: CommonList<UserSalaryInfo>) {
                    mView?.setSalary(t.list?.toMutableList())
                }
            }))
    }

    //根据关键字搜索
    override fun querySalary(searchKey: String): Observable<DataResponse<CommonList<UserSalaryInfo>>> {
        // Unlike getSalary, this shows no progress and leaves subscribing to the caller.
        this.searchKey = searchKey  //记录上一次搜索的关键字
        page = 1
        LogUtil.d("搜索 : $searchKey")
        return mRetrofitHelper.querySalaryList(apiGetSalary())
    }
}
