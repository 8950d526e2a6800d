/*
 * Drives a paged list of check-lifter items that can be filtered by a search keyword, fetching
 * pages from AppRetrofitHelper and handing results to the attached View. The fields keyword and
 * pageIndex are shared by all loads: a search or loadData restarts at page 1, and loadMoreData
 * asks for the page after the last one requested with the same keyword. initSearchView must run
 * before addSearchEvent, because the search subscription is built only when searchView is set.
 * Every request and retry timer is registered with addSubscribe.
 */
package com.pelnevik.building.iot.presenter

import android.widget.EditText
import android.widget.TextView

import com.pelnevik.building.common.data.api.ApiPage
import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.DataResponse
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.ext.rxSearch
import com.pelnevik.building.common.ext.safeDispose
import com.pelnevik.building.iot.contract.CheckLifterContract
import com.pelnevik.building.iot.data.net.AppRetrofitHelper
import com.pelnevik.building.iot.data.protocol.CheckLifterItem
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class CheckLifterPresenter @Inject constructor(
    private val retrofitHelper: AppRetrofitHelper
) : RxPresenter<CheckLifterContract.View>(), CheckLifterContract.Presenter {

    private var keyword: String? = null
    private var pageIndex = 1

    private var searchView: TextView? = null
    private var searchDisposable: Disposable? = null
    /**
     * Passed to rxSearch as its filter; it returns true for every text, including an empty one, so
     * no input is dropped here.
     */
    private fun alwaysAccept(it: String): Boolean {
        return true
    }

    /**
     * Each new search text restarts paging at page 1, and an empty text becomes a null keyword.
     * The keyword is stored so that later loadData and loadMoreData calls keep using it.
     */
    private fun requestSearchIndex(it: String): Flowable<DataResponse<List<CheckLifterItem>>> {
        pageIndex = 1
        keyword = if (it.isEmpty()) null else it
        return retrofitHelper.requestCheckLifterIndex(keyword, ApiPage(pageIndex))
    }

    /**
     * Does nothing until initSearchView has supplied a view.
     */
    override fun addSearchEvent() {
        searchView?.apply {
            // The previous search stream is disposed before a new one is built, so repeated calls,
            // including the retry below, leave only one stream delivering results.
            searchDisposable?.apply { safeDispose(this) }
            val flowable = rxSearch(this, ::alwaysAccept, ::requestSearchIndex)

            searchDisposable =
                flowable.rxSchedulerHelper(mView!!).dataConvert().subscribeWith(
                    object : CommonSubscriber<List<CheckLifterItem>>(mView!!) {

                        override fun onNext(t: List<CheckLifterItem>) {
                            mView?.setData(t)
                        }

                        // After an error the stream has ended, so a 500 ms timer on the main
                        // thread calls addSearchEvent to build a fresh search stream.
                        override fun onError(t: Throwable) {
                            super.onError(t)
                            addSubscribe(
                                Observable.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe {
                                    addSearchEvent()
                                })
                        }
                    }
                )
            searchDisposable?.let { addSubscribe(it) }
        }
    }

    /**
     * Only stores the view; the search stream is built later by addSearchEvent.
     */
    override fun initSearchView(input: EditText) {
        this.searchView = input
    }

    /**
     * Reloads the first page with whatever keyword the last search left.
     */
    override fun loadData() {
        pageIndex = 1
        mView?.showProgress()
        retrofitHelper.requestCheckLifterIndex(keyword, ApiPage(pageIndex)).rxSchedulerHelper(mView!!).dataConvert().subscribeWith(
            object : CommonSubscriber<List<CheckLifterItem>>(mView!!) {

                override fun onNext(t: List<CheckLifterItem>) {
                    mView?.setData(t)
                }
            }
        ).apply { addSubscribe(this) }
    }

    override fun loadMoreData() {
        // Pre-increment: with pageIndex at 1, requestedPage and pageIndex both become 2 before the
        // request is sent.
        val requestedPage = ++pageIndex
        retrofitHelper.requestCheckLifterIndex(keyword, ApiPage(requestedPage)).rxSchedulerHelper(mView!!).dataConvert().subscribeWith(
            object : CommonSubscriber<List<CheckLifterItem>>(mView!!) {

                override fun onError(t: Throwable) {
                    super.onError(t)
                    // The page is rolled back only if nothing moved pageIndex meanwhile. For
                    // example, if loadData reset it to 1 while a request for page 2 was failing, 1
                    // ≠ 2 and it is left alone.
                    if (pageIndex == requestedPage) pageIndex--
                }

                override fun onNext(t: List<CheckLifterItem>) {
                    mView?.setMoreData(t)
                }
            }
        ).apply { addSubscribe(this) }
    }
}
