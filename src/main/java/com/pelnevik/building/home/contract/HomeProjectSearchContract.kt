/*
 * Contract for project search. initSearchView binds the presenter to the input field and
 * addSearchEvent hooks its events. loadData and loadMoreData fetch pages, and the view gets them
 * through setData and setMoreData.
 */
package com.pelnevik.building.home.contract

import android.widget.TextView
import com.pelnevik.building.common.data.protocol.TokenInfo
import com.pelnevik.building.home.data.protocol.HomeProjectIndex
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface HomeProjectSearchContract {
    interface Presenter : IBasePresenter<View> {
        /**
         * Call this before addSearchEvent, which takes no view and so depends on the input kept
         * here.
         */
        fun initSearchView(state: Int, searchInput: TextView)
        fun addSearchEvent()
        fun loadData(state: Int)
        fun loadMoreData()
        fun requestToken(projectId: String?)
    }

    interface View : IBaseView {
        /**
         * Unlike setMoreData, this accepts null, so the first page may be absent.
         */
        fun setData(index: HomeProjectIndex?)
        fun setMoreData(index: HomeProjectIndex)
        fun onTokenResult(tokenInfo: TokenInfo)
    }
}
