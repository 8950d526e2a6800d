/*
 * Drives a paged, searchable list of discharging check items, with the search field, full reloads
 * and load-more all sharing one page counter and one keyword. initSearchView must be called before
 * addSearchEvent, or addSearchEvent returns without doing anything. A search or loadData starts
 * again at page 1 and replaces the list through setData, while loadMoreData moves to the next page
 * and appends through setMoreData. Each request is registered with addSubscribe.
 */
package com.pelnevik.building.iot.presenter

import android.widget.EditText
import android.widget.TextView
import com.pelnevik.building.common.data.api.ApiPage
import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.ext.rxSearch
import com.pelnevik.building.common.ext.safeDispose
import com.pelnevik.building.iot.contract.CheckDischargingContract
import com.pelnevik.building.iot.data.net.AppRetrofitHelper
import com.pelnevik.building.iot.data.protocol.CheckDischargingItem
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Presenter for the check discharging list, with keyword search and paging.
 */
class CheckDischargingPresenter @Inject constructor(
    private val retrofitHelper: AppRetrofitHelper,
) : RxPresenter<CheckDischargingContract.View>(), CheckDischargingContract.Presenter {

    /**
     * Set back to 1 by a search or loadData and raised by loadMoreData. A failed load-more rolls
     * it back.
     */
    private var pageIndex = 1

    /**
     * Null means no keyword. The last search's value is kept, so later reloads and load-more pages
     * stay filtered the same way.
     */
    private var searchKeyword: String? = null
    private var searchSubscription: Disposable? = null
    private var searchView: TextView? = null

    override fun addSearchEvent() {
        if (searchView == null) return
        // Disposing the old chain first means repeated calls, such as the re-registration after an
        // error, leave only one live search chain sending requests.
        searchSubscription?.safeDispose()
        searchSubscription = searchView!!.rxSearch(
            { true },
            { text ->
                pageIndex = 1
                // Clearing the field sends null rather than an empty keyword, so loadData and
                // loadMoreData also drop the filter.
                searchKeyword = text.ifEmpty { null }
                retrofitHelper.requestCheckDischargingIndex(
                    searchKeyword, ApiPage(pageIndex)
                )
            }
        )
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<List<CheckDischargingItem>>(mView!!) {
                override fun onNext(t: List<CheckDischargingItem>) {
                    mView?.setData(t)
                }

                // An error ends an Rx chain, so the search field would stop triggering requests.
                // The timer runs addSearchEvent again, which disposes the finished chain and
                // builds a new one.
                override fun onError(t: Throwable) {
                    super.onError(t)
                    // Re-register the search listener shortly after a failed request
                    addSubscribe(
                        Observable.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                            .subscribe { addSearchEvent() }
                    )
                }
            })
        // Registered here so the search chain is tracked with the presenter's other subscriptions.
        searchSubscription?.let { addSubscribe(it) }
    }

    override fun initSearchView(input: EditText) {
        searchView = input
    }

    override fun loadData() {
        // A full reload always starts from the first page with the current keyword.
        pageIndex = 1
        mView?.showProgress()
        addSubscribe(
            retrofitHelper.requestCheckDischargingIndex(searchKeyword, ApiPage(pageIndex))
                .rxSchedulerHelper(mView!!)
                .dataConvert()
                .subscribeWith(object : CommonSubscriber<List<CheckDischargingItem>>(mView!!) {
                    override fun onNext(t: List<CheckDischargingItem>) {
                        mView?.setData(t)
                    }
                })
        )
    }

    override fun loadMoreData() {
        // The counter is raised before the request, and requestedPage keeps the page this call
        // asked for.
        pageIndex++
        val requestedPage = pageIndex
        addSubscribe(
            retrofitHelper.requestCheckDischargingIndex(searchKeyword, ApiPage(pageIndex))
                .rxSchedulerHelper(mView!!)
                .dataConvert()
                .subscribeWith(object : CommonSubscriber<List<CheckDischargingItem>>(mView!!) {
                    override fun onNext(t: List<CheckDischargingItem>) {
                        mView?.setMoreData(t)
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        // Example: page 2 becomes 3 and the request fails. Because the counter is
                        // still 3, it returns to 2, so the next load-more asks for page 3 again.
                        // If loadData or another load-more changed it in the meantime, it is left
                        // alone.
                        if (pageIndex == requestedPage) pageIndex--
                    }
                })
        )
    }
}
