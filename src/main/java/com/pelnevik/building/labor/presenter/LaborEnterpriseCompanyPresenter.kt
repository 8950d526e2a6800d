/*
 * Loads a keyword-filtered, paged list of organization groups for the view, and fetches project
 * tokens on request. loadData restarts at page 1 and stores the keyword. loadMoreData reuses that
 * keyword with the next page number. A bus event with code 8002 reruns loadData with the stored
 * keyword. Every response goes through fillLeaderInfo before the view sees it, and each request
 * needs an attached view because mView is dereferenced with !!.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.data.protocol.TokenInfo
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.labor.contract.LaborEnterpriseCompanyContract
import com.pelnevik.building.labor.data.api.ApiPresentList
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborPresentExtra
import com.pelnevik.building.labor.data.protocol.LaborPresentGroup
import com.pelnevik.building.labor.data.protocol.LaborPresentList
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import com.dortanor.base.core.rx.RxBus
import javax.inject.Inject

class LaborEnterpriseCompanyPresenter @Inject constructor(
    private val retrofitHelper: AppRetrofitHelper
) : RxPresenter<LaborEnterpriseCompanyContract.View>(),
    LaborEnterpriseCompanyContract.Presenter {

    /**
     * This is the last keyword given to loadData, and loadMoreData and event-driven reloads read
     * it. It stays null until loadData runs.
     */
    private var keyword: String? = null

    // 请求参数中的page
    private var page = 1

    /**
     * The subscription is made at construction, so a refresh event that arrives before any
     * loadData searches with a null keyword.
     */
    init {
        subscribeRefreshEvents()
    }

    /**
     * Each group is mutated in place, and the same objects come back in a new mutable list. A
     * group whose projectLeaderName is "A" gets a one-entry managerInfo holding "A" under the
     * fixed station label. A null or empty name leaves managerInfo unchanged.
     */
    private fun fillLeaderInfo(list: List<LaborPresentGroup>): List<LaborPresentGroup> =
        list.map { group ->
            group.apply {
                // 给managerInfo赋值
                if (!projectLeaderName.isNullOrEmpty()) {
                    managerInfo = mutableListOf(
                        LaborPresentExtra(
                            station = "主管领导",
                            name = projectLeaderName
                        )
                    )
                }
            }
        }.toMutableList()

    private fun fillLeaderInfoOnLoad(list: List<LaborPresentGroup>): List<LaborPresentGroup> =
        fillLeaderInfo(list)

    private fun fillLeaderInfoOnMore(list: List<LaborPresentGroup>): List<LaborPresentGroup> =
        fillLeaderInfo(list)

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
        loadData(keyword)
    }

    override fun loadData(keyword: String?) {
        mView?.showProgress()
        // Resetting page to 1 makes the next loadMoreData ask for page 2, while this first request
        // sends no pageNum.
        this.page = 1
        this.keyword = keyword
        addSubscribe(
            retrofitHelper.requestPresentOrganization(
                list = ApiPresentList(projectName = keyword),
                mainType = 2
            )
                .rxSchedulerHelper(mView!!)
                .dataConvert()
                .map {
                    fillLeaderInfoOnLoad(it)
                }
                .subscribeWith(object : CommonSubscriber<List<LaborPresentGroup>>(mView!!) {
                    override fun onNext(t: List<LaborPresentGroup>) {
                        mView?.setData(LaborPresentList(groups = t))
                    }
                })
        )
    }

    override fun loadMoreData() {
        // page is advanced before the request, and this call's number is kept so the error handler
        // can tell whether page moved again.
        val requestedPage = ++page
        addSubscribe(
            retrofitHelper.requestPresentOrganization(
                list = ApiPresentList(
                    projectName = keyword,
                    pageNum = requestedPage
                ),
                mainType = 2
            )
                .rxSchedulerHelper(mView!!)
                .dataConvert()
                .map {
                    fillLeaderInfoOnMore(it)
                }
                .subscribeWith(object : CommonSubscriber<List<LaborPresentGroup>>(mView!!) {
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        // The advance is undone only when page still holds this call's number. For
                        // example, page 1 goes to a request for 2, the request fails, and page
                        // drops back to 1, so the next load-more retries page 2. A reset by
                        // loadData, or a later load-more that moved page to 3, is left as it is.
                        if (page == requestedPage) page--
                    }

                    override fun onNext(t: List<LaborPresentGroup>) {
                        mView?.setMoreData(LaborPresentList(groups = t))
                    }
                })
        )
    }

    override fun requestToken(type: Int, projectId: String?) {
        addSubscribe(
            retrofitHelper.requestProjectToken(projectId = projectId)
                .rxSchedulerHelper(mView!!)
                .dataConvert()
                .subscribeWith(object : CommonSubscriber<TokenInfo>(mView!!) {
                    override fun onNext(tokenInfo: TokenInfo) {
                        // The result is stamped with the requested projectId, and type is echoed
                        // back so the view can match it to the call.
                        tokenInfo.projectId = projectId
                        mView?.onTokenResult(type = type, tokenInfo = tokenInfo)
                    }
                })
        )
    }
}
