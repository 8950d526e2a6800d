/*
 * Drives a project search screen: it binds a search box to a filtered request stream, loads the
 * first page or later pages of projects, and fetches a project token. initSearchView must run
 * before addSearchEvent, because it stores the box and state that addSearchEvent reads. A search,
 * a reload and a load-more all read the same state, page and keyword fields, so they query one
 * filter and share one page count.
 */
package com.pelnevik.building.home.presenter

import android.widget.TextView

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.DataResponse
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.data.protocol.CommonList
import com.pelnevik.building.common.data.protocol.TokenInfo
import com.pelnevik.building.common.ext.delay
import com.pelnevik.building.common.ext.rxSearch
import com.pelnevik.building.common.ext.safeDispose
import com.pelnevik.building.home.contract.HomeProjectSearchContract
import com.pelnevik.building.home.data.net.AppRetrofitHelper
import com.pelnevik.building.home.data.protocol.HomeProjectIndex
import com.pelnevik.building.home.data.protocol.HomeProjectItem
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

import javax.inject.Inject

/**
 * 项目搜索Presenter
 */
class HomeProjectSearchPresenter @Inject constructor(private val retrofitHelper: AppRetrofitHelper) :
    RxPresenter<HomeProjectSearchContract.View>(), HomeProjectSearchContract.Presenter {

    /**
     * Null until initSearchView runs, and while it is null addSearchEvent does nothing.
     */
    private var etSearch: TextView? = null
    /**
     * State value sent with every project list request; initSearchView and loadData set it.
     */
    private var state = 0
    private var mSearchDisposable: Disposable? = null

    /**
     * 为搜索框添加搜索订阅事件,出错时延迟500毫秒后重新订阅
     */
    override fun addSearchEvent() {
        etSearch?.let {
            mSearchDisposable?.safeDispose()
            val disposable = etSearch!!.rxSearch({ filterKeyword(it) }, { searchProjects(it) })
                .rxSchedulerHelper(mView!!)
                .dataConvert()
                .map { HomeProjectIndex(total = it.total, projectList = it.list) }
                .subscribeWith(object : CommonSubscriber<HomeProjectIndex>(mView!!) {
                    // An Rx error ends the subscription, so the search event is subscribed again
                    // after 500 ms to keep the box searching.
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        delay(500L) { addSearchEvent() }
                    }

                    override fun onNext(t: HomeProjectIndex) {
                        mView?.setData(t)
                    }
                })
            disposable?.let { addSubscribe(it) }
        }
    }
    /**
     * One-based page number; each new search or reload resets it to 1, and loadMoreData raises it.
     */
    private var pageIndex = 1
    /**
     * 过滤搜索框的关键字输入事件
     * @param input String
     * @return Boolean
     */
    private fun filterKeyword(input: String): Boolean{
        // Non-empty text is kept as the keyword and goes on to the request, while empty text
        // clears the keyword and the shown results and sends no request.
        return if (input.isNotEmpty()){
            keyword = input
            true
        }else{
            keyword = null
            mView?.setData(null)
            mView?.hideProgress()
            false
        }
    }

    /**
     * Last non-empty search text, or null after the box is cleared; loadData and loadMoreData send
     * it, so paging stays within the current search.
     */
    private var keyword: String? = null
    /**
     * 搜索项目
     * @param it String
     * @return Flowable<DataResponse<CommonList<HomeProjectItem>>>
     */
    private fun searchProjects(it: String): Flowable<DataResponse<CommonList<HomeProjectItem>>> {
        // A new query starts from the first page, so the next loadMoreData asks for page 2 of
        // these results.
        pageIndex = 1
        keyword = if (it.isEmpty()) "" else it
        return retrofitHelper.requestProjectList(state, pageIndex, it)
    }

    override fun initSearchView(state: Int, searchInput: TextView) {
        this@HomeProjectSearchPresenter.state = state
        this@HomeProjectSearchPresenter.etSearch = searchInput
    }

    /**
     * 加载数据
     */
    override fun loadData(state: Int) {
        mView?.showProgress()
        // The stored keyword is reused, so reloading for another state keeps the current search.
        this.state = state
        pageIndex = 1
        addSubscribe(retrofitHelper.requestProjectList(this.state, pageIndex, keyword)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .map { HomeProjectIndex(total = it.total, projectList = it.list) }
            .subscribeWith(object : CommonSubscriber<HomeProjectIndex>(mView!!) {
                override fun onNext(t: HomeProjectIndex) {
                    mView?.setData(t)
                }
            }))
    }

    /**
     * 加载更多
     */
    override fun loadMoreData() {
        pageIndex++
        val requestedPage = pageIndex
        addSubscribe(retrofitHelper.requestProjectList(state, pageIndex, keyword)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .map { HomeProjectIndex(total = it.total, projectList = it.list) }
            .subscribeWith(object : CommonSubscriber<HomeProjectIndex>(mView!!) {
                override fun onError(t: Throwable) {
                    super.onError(t)
                    // The page is rolled back only if no other call moved it meanwhile: if page 2
                    // fails while pageIndex is still 2, it returns to 1, but if loadData has
                    // already reset it to 1, it stays 1.
                    if (pageIndex == requestedPage) pageIndex--
                }

                override fun onNext(t: HomeProjectIndex) {
                    mView?.setMoreData(t)
                }
            }))
    }

    /**
     * 请求token
     */
    override fun requestToken(projectId: String?) {
        addSubscribe(retrofitHelper.requestProjectToken(projectId).rxSchedulerHelper(mView!!).dataConvert()
            .subscribeWith(object : CommonSubscriber<TokenInfo>(mView!!) {
                override fun onNext(tokenInfo: TokenInfo) {
                    // Stamps the requested id on the result so the view knows which project the
                    // token is for.
                    tokenInfo.projectId = projectId
                    mView?.onTokenResult(tokenInfo)
                }
            }))
    }
}
