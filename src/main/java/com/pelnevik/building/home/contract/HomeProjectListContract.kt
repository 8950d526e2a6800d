/*
 * Contract for a paged project list. loadData starts from a state and a mode, and loadMoreData
 * continues from there. The view gets the first page in setData and later pages in setMoreData.
 */
package com.pelnevik.building.home.contract

import com.pelnevik.building.common.data.protocol.TokenInfo
import com.pelnevik.building.home.data.protocol.HomeProjectIndex
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface HomeProjectListContract {
    interface Presenter : IBasePresenter<View> {
        /**
         * loadMoreData takes no arguments, so the presenter has to keep the state and mode from
         * this call; call this first.
         */
        fun loadData(state: Int, mode: Int)
        fun loadMoreData()
        fun requestToken(projectId: String?)
    }

    interface View : IBaseView {
        fun setMode(mode: Int)
        fun setData(index: HomeProjectIndex)
        fun setMoreData(index: HomeProjectIndex)
        fun onTokenResult(tokenInfo: TokenInfo)
    }
}
