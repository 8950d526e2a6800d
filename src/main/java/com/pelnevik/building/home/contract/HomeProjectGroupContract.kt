/*
 * Contract for a grouped project list. loadData takes a state and an optional organization id, and
 * setData takes the resulting HomeProjectIndex. requestToken asks for a token for a project, and
 * onTokenResult receives it.
 */
package com.pelnevik.building.home.contract

import com.pelnevik.building.common.data.protocol.TokenInfo
import com.pelnevik.building.home.data.protocol.HomeProjectIndex
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface HomeProjectGroupContract {
    interface Presenter : IBasePresenter<View> {
        fun loadData(state: Int, organizationId: String?)
        fun requestToken(projectId: String?)
    }

    /**
     * These methods have no default bodies, so every implementing view must supply both.
     */
    interface View : IBaseView {
        fun setData(index: HomeProjectIndex)
        fun onTokenResult(tokenInfo: TokenInfo)
    }
}
