/*
 * Presenter that loads a project index either as one grouped request or as a paged list, and
 * fetches project tokens. Mode 1 requests the group index, and any other mode resets paging and
 * requests page 1 of the list. The list path remembers the state so loadMoreData can fetch
 * following pages with the same filter. List pages are mapped to HomeProjectIndex, so the view
 * gets one type from both paths. Every request asserts mView with !! and registers its
 * subscription through addSubscribe.
 */
package com.pelnevik.building.home.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.data.protocol.CommonList
import com.pelnevik.building.common.data.protocol.TokenInfo
import com.pelnevik.building.home.contract.HomeProjectListContract
import com.pelnevik.building.home.data.net.AppRetrofitHelper
import com.pelnevik.building.home.data.protocol.HomeProjectIndex
import com.pelnevik.building.home.data.protocol.HomeProjectItem
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

class HomeProjectListPresenter @Inject constructor(private val retrofitHelper: AppRetrofitHelper)
    : RxPresenter<HomeProjectListContract.View>(), HomeProjectListContract.Presenter {
    /**
     * Last list page requested; it starts at 1 and each list-mode loadData resets it to 1.
     */
    private var pageIndex = 1
    /**
     * State filter of the most recent list load, reused by loadMoreData.
     */
    private var currentState: Int = 0

    override fun loadData(state: Int, mode: Int) {
        mView?.showProgress()
        if (mode == 1) {
            retrofitHelper.requestProjectGroup(state, null)
                    .rxSchedulerHelper(mView!!)
                    .dataConvert()
                    .subscribeWith(object : CommonSubscriber<HomeProjectIndex>(mView as HomeProjectListContract.View) {
                        // After the base error handling, the view is switched to mode 0, which
                        // loadData treats as the paged list.
                        override fun onError(t: Throwable) {
                            super.onError(t)
                            mView?.setMode(0)
                        }

                        override fun onNext(t: HomeProjectIndex) {
                            mView?.setData(t)
                        }
                    }).apply {
                        addSubscribe(this)
                    }
        } else {
            currentState = state
            pageIndex = 1
            retrofitHelper.requestProjectList(state, pageIndex, null)
                    .rxSchedulerHelper(mView!!)
                    .dataConvert()
                    .map { it.toProjectIndex() }
                    .subscribeWith(object : CommonSubscriber<HomeProjectIndex>(mView as HomeProjectListContract.View) {
                        // A failed list load switches the view to mode 1, the group request.
                        override fun onError(t: Throwable) {
                            super.onError(t)
                            mView?.setMode(1)
                        }

                        override fun onNext(t: HomeProjectIndex) {
                            mView?.setData(t)
                        }
                    }).apply {
                        addSubscribe(this)
                    }
        }
    }

    private fun CommonList<HomeProjectItem>.toProjectIndex() =
            HomeProjectIndex(this.total, null, this.list)

    override fun loadMoreData() {
        // Incremented before the request, so overlapping calls ask for distinct pages; from page
        // 1, two quick calls request pages 2 and 3.
        val requestedPage = ++pageIndex
        retrofitHelper.requestProjectList(currentState, requestedPage, null)
                .rxSchedulerHelper(mView!!)
                .dataConvert()
                .map { it.toMoreProjectIndex() }
                .subscribeWith(object : CommonSubscriber<HomeProjectIndex>(mView as HomeProjectListContract.View) {
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        // Rolls back only if no later call or reset has moved pageIndex since this
                        // request. For example, page 3 failing while pageIndex is still 3 leaves
                        // it at 2, so the next loadMoreData retries page 3.
                        if (pageIndex == requestedPage) --pageIndex
                    }

                    override fun onNext(t: HomeProjectIndex) {
                        mView?.setMoreData(t)
                    }
                }).apply {
                    addSubscribe(this)
                }
    }

    private fun CommonList<HomeProjectItem>.toMoreProjectIndex() =
            HomeProjectIndex(this.total, null, this.list)

    override fun requestToken(projectId: String?) {
        retrofitHelper.requestProjectToken(projectId)
                .rxSchedulerHelper(mView!!)
                .dataConvert()
                .subscribeWith(object : CommonSubscriber<TokenInfo>(mView as HomeProjectListContract.View) {
                    override fun onNext(t: TokenInfo) {
                        // The requested projectId overwrites the field on the TokenInfo before it
                        // reaches the view.
                        t.projectId = projectId
                        mView?.onTokenResult(t)
                    }
                }).apply { addSubscribe(this) }
    }

}
