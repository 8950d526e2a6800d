/*
 * Pages through a worker's certificate list. loadData remembers the worker id, resets paging to
 * page 1 and replaces the view's list. loadMoreData requests the next page for that remembered id
 * and appends it. Because the two methods share laborId and pageIndex, loadData should run before
 * loadMoreData.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.api.ApiPage
import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.labor.contract.LaborRosterCertificateListContract
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborRosterCertificateItem
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

/**
 * 证书列表页面P层
 */
class LaborRosterCertificateListPresenter @Inject constructor(
    private val mRetrofitHelper: AppRetrofitHelper
) : RxPresenter<LaborRosterCertificateListContract.View>(), LaborRosterCertificateListContract.Presenter {

    // 用户id
    private var laborId: String? = null

    /**
     * Holds the page last requested, counting from 1; each ApiPage is built from it.
     */
    private var pageIndex = 1

    override fun loadData(laborId: String) {
        this.laborId = laborId
        pageIndex = 1
        mView?.showProgress()
        mRetrofitHelper.requestCertificateList(laborId, ApiPage(pageIndex)).rxSchedulerHelper(mView!!).dataConvert()
            .subscribeWith(object : CommonSubscriber<List<LaborRosterCertificateItem>>(mView!!) {
                override fun onNext(t: List<LaborRosterCertificateItem>) {
                    mView?.setData(t)
                }
            }).also { addSubscribe(it) }
    }

    override fun loadMoreData() {
        // The counter is incremented before the call, so the page sent is one past the last
        // loaded, for example 2 right after loadData.
        val requestedPage = ++pageIndex
        // Falls back to an empty id if loadData never ran. The doOnError step undoes the increment
        // on failure, but only when no newer load has moved pageIndex.
        mRetrofitHelper
            .requestCertificateList(laborId = laborId ?: "", ApiPage(requestedPage))
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .doOnError { if (pageIndex == requestedPage) pageIndex-- }
            .subscribeWith(object : CommonSubscriber<List<LaborRosterCertificateItem>>(mView!!) {
                override fun onNext(t: List<LaborRosterCertificateItem>) {
                    mView?.setMoreData(t)
                }
            }).also { addSubscribe(it) }
    }
}
