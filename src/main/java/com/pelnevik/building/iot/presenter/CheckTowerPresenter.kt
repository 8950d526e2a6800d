/*
 * Drives a searchable, paged list of CheckTowerItem records for a view. Text typed into the bound
 * input field becomes index requests through rxSearch. The search path sets the keyword and page
 * fields, and loadData and loadMoreData then reuse them. Call initSearchView before
 * addSearchEvent. Results go to the view's setData for a first page and to setMoreData for later
 * pages.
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
import com.pelnevik.building.iot.contract.CheckTowerContract
import com.pelnevik.building.iot.data.net.AppRetrofitHelper
import com.pelnevik.building.iot.data.protocol.CheckTowerItem
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * 巡楼Presenter
 */
class CheckTowerPresenter @Inject constructor(private val retrofitHelper: AppRetrofitHelper): RxPresenter<CheckTowerContract.View>(), CheckTowerContract.Presenter{

    // 搜索视图
    private var searchView: TextView? = null
    // 搜索事件的订阅器
    private var searchDisposable: Disposable? = null
    // 搜索关键字
    private var keyword: String? = null
    // 页码
    private var page = 1

    //过滤
    private fun acceptKeyword(it: String) = true

    //根据输入内容查询, 空内容按无关键字查询
    private fun requestSearch(it: String): Flowable<DataResponse<List<CheckTowerItem>>> {
        // Each new search restarts from the first page, so later loadMoreData calls count on from
        // this result.
        page = 1
        // Blank input is sent as no name filter. The stored keyword is also what loadData and
        // loadMoreData query with.
        keyword = if (it.isEmpty()) null else it
        return retrofitHelper.requestCheckTowerIndex(name = keyword, apiPage = ApiPage(page))
    }


    /**
     * 添加搜索事件
     */
    override fun addSearchEvent() {
        // Without an earlier initSearchView call there is no field to listen to, and the method
        // returns without doing anything.
        val view = searchView ?: return
        // Dropping the old subscription leaves only one live listener when this method runs again,
        // including when the retry below calls it.
        searchDisposable?.safeDispose()
        searchDisposable = view.rxSearch({
            // acceptKeyword returns true for any text, so every change, including empty text,
            // reaches requestSearch.
            acceptKeyword(it)
        }) {
            requestSearch(it)
        }
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<List<CheckTowerItem>>(mView!!) {
                override fun onNext(t: List<CheckTowerItem>) {
                    mView?.setData(t)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    //发生异常, 继续重试
                    val disposable = Observable.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe {
                        addSearchEvent()
                    }
                    // Registering the timer lets the presenter dispose a pending retry together
                    // with its other subscriptions.
                    addSubscribe(disposable)
                }
            }
            )
        searchDisposable?.let { addSubscribe(it) }

    }

    /**
     * 初始化搜索输入框
     */
    override fun initSearchView(input: EditText) {
        this.searchView = input
    }

    /**
     * 加载数据
     */
    override fun loadData() {
        // Reloading goes back to the first page but keeps the keyword from the last search.
        page = 1
        mView?.showProgress()
        val subscriber = retrofitHelper.requestCheckTowerIndex(name = keyword, apiPage = ApiPage(page))
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<List<CheckTowerItem>>(mView!!) {
                override fun onNext(t: List<CheckTowerItem>) {
                    mView?.setData(t)
                }
            })

        addSubscribe(subscriber)
    }

    /**
     * 加载更多数据
     */
    override fun loadMoreData() {
        // The page is advanced before the request, so the request asks for the next page.
        page++
        val requestedPage = page
        val subscriber = retrofitHelper.requestCheckTowerIndex(name = keyword, apiPage = ApiPage(page))
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<List<CheckTowerItem>>(mView!!) {
                override fun onNext(t: List<CheckTowerItem>) {
                    mView?.setMoreData(t)
                }

                // The page is rolled back only if it still equals the one this request used. For
                // example, page 2 advances to 3 and the request fails, so page returns to 2. If
                // loadData had reset it to 1 in the meantime, it stays 1.
                override fun onError(t: Throwable) {
                    super.onError(t)
                    //发生异常, 页码减一
                    if (page == requestedPage) page--
                }
            })

        addSubscribe(subscriber)
    }
}
