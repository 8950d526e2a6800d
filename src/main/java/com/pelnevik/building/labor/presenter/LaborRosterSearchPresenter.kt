/*
 * Drives a roster search screen: search events from a text field, a full reload and paging all
 * fetch the roster list through the retrofit helper, turn the reply into a LaborRosterIndex and
 * pass it to the view. initStatus must run first, because it stores the status, project and input
 * field that addSearchEvent and every request read. keyword and pageIndex are shared state: a
 * search or loadData resets the page to 1 and sets the keyword that loadMoreData then reuses. A
 * bus event with code 8001 only asks the view to refresh, and a separate call fetches one person's
 * blacklist details.
 */
package com.pelnevik.building.labor.presenter

import android.widget.TextView
import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.delay
import com.pelnevik.building.common.ext.rxSearch
import com.pelnevik.building.common.ext.safeDispose
import com.pelnevik.building.labor.contract.LaborRosterSearchContract
import com.pelnevik.building.labor.data.api.ApiRosterList
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborBlacklistItem
import com.pelnevik.building.labor.data.protocol.LaborRosterIndex
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import com.dortanor.base.core.rx.RxBus
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class LaborRosterSearchPresenter @Inject constructor(
    private val mRetrofitHelper: AppRetrofitHelper
) : RxPresenter<LaborRosterSearchContract.View>(), LaborRosterSearchContract.Presenter {
    private var status: Int? = null
    private var projectUuid: String? = null
    /**
     * The last page requested: each search and each loadData set it back to 1, and each
     * loadMoreData raises it by one.
     */
    private var pageIndex = 1
    private var searchInput: TextView? = null
    private var keyword: String? = null
    private var searchDisposable: Disposable? = null

    init {
        subscribeRefreshEvent()
    }

    private fun subscribeRefreshEvent() {
        addSubscribe(RxBus.toFlowable(BaseEvent::class.java)
            .filter { it.isRefreshEvent() }
            .subscribe { onRefreshEvent() })
    }

    private fun BaseEvent.isRefreshEvent(): Boolean {
        return this.code == 8001L
    }

    private fun onRefreshEvent() {
        mView?.onEventRefresh()
    }

    /**
     * Call this before addSearchEvent, which does nothing while no input field is stored.
     */
    override fun initStatus(status: Int?, projectUuid: String?, searchInput: TextView) {
        this.status = status
        this.projectUuid = projectUuid
        this.searchInput = searchInput
    }

    override fun addSearchEvent() {
        // The first lambda decides for each query whether to send a request. For non-empty text it
        // stores the text as keyword and rewinds paging, so a later loadMoreData asks for page 2
        // of that search.
        searchInput?.let {
            searchDisposable?.safeDispose()
            val disposable = it.rxSearch(
                {
                    // Empty input clears the list instead of searching
                    if (it.isNotEmpty()) {
                        keyword = it
                        pageIndex = 1
                        return@rxSearch true
                    }
                    keyword = null
                    mView?.setData(null)
                    mView?.hideProgress()
                    return@rxSearch false
                },
                {
                    // Status and project are read from the fields when the request is sent, so a
                    // status set later by loadData also applies to later searches.
                    mRetrofitHelper.requestRosterList(ApiRosterList(workingStatus = status, projectUuid = projectUuid, searchContent = it))
                })
                .rxSchedulerHelper(mView!!)
                .dataConvert()
                .map { LaborRosterIndex(personList = it.personList) }
                .map(LaborRosterIndexPresenter.transferData())
                .subscribeWith(object : CommonSubscriber<LaborRosterIndex>(mView!!) {
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        // Re-attach the search listener after the failed stream terminated
                        delay(500L) {
                            addSearchEvent()
                        }
                    }

                    override fun onNext(t: LaborRosterIndex) {
                        mView?.setData(t)
                    }
                })
            disposable?.let { addSubscribe(it) }
        }
    }

    /**
     * Unlike a search, this replaces keyword with the argument, which may be null, and sends no
     * pageNum.
     */
    override fun loadData(status: Int?, keyword: String?) {
        mView?.showProgress()
        this.status = status
        this.pageIndex = 1
        this.keyword = keyword
        addSubscribe(mRetrofitHelper.requestRosterList(ApiRosterList(workingStatus = status, projectUuid = projectUuid, searchContent = keyword))
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .map { LaborRosterIndex(personList = it.personList) }
            .map(LaborRosterIndexPresenter.transferData())
            .subscribeWith(object : CommonSubscriber<LaborRosterIndex>(mView!!) {
                override fun onNext(t: LaborRosterIndex) {
                    mView?.setData(t)
                }
            }))
    }

    /**
     * The page is raised before the request goes out. Status, project and keyword come from the
     * last search or loadData.
     */
    override fun loadMoreData() {
        val requestedPage = ++pageIndex
        addSubscribe(mRetrofitHelper.requestRosterList(ApiRosterList(workingStatus = status, projectUuid = projectUuid, searchContent = keyword, pageNum = requestedPage))
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .map { LaborRosterIndex(personList = it.personList) }
            .map(LaborRosterIndexPresenter.transferData())
            .subscribeWith(object : CommonSubscriber<LaborRosterIndex>(mView!!) {
                override fun onError(t: Throwable) {
                    super.onError(t)
                    // The counter is rolled back only if nothing has changed it in the meantime.
                    // After page 1, a failed request for page 2 puts it back to 1, but if loadData
                    // has already reset it to 1, the counter is left alone.
                    if (pageIndex == requestedPage) pageIndex--
                }

                override fun onNext(t: LaborRosterIndex) {
                    mView?.setMoreData(t)
                }
            }))
    }

    override fun requestBlacklistDetail(uuid: String?, projectUuid: String?) {
        // The view is called twice: first with true and no item, then with false and the item on
        // success, or with false and null on error.
        mView?.setLaborBlacklistInfo(true, null)
        addSubscribe(mRetrofitHelper.requestBlacklistDetail(uuid, projectUuid)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<LaborBlacklistItem>(mView!!) {
                override fun onError(t: Throwable) {
                    super.onError(t)
                    mView?.setLaborBlacklistInfo(false, null)
                }

                override fun onNext(t: LaborBlacklistItem) {
                    mView?.setLaborBlacklistInfo(false, t)
                }
            }))
    }
}
