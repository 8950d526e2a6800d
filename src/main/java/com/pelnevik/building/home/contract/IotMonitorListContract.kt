/*
 * Contract for a filtered IoT project list: loadData filters by state, type, sort and project, all
 * nullable, and onEvent lets the view react to an IotFilterEvent.
 */
package com.pelnevik.building.home.contract

import com.pelnevik.building.common.data.protocol.TokenInfo
import com.pelnevik.building.home.data.event.IotFilterEvent
import com.pelnevik.building.home.data.protocol.IotMonitorProjectItem
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface IotMonitorListContract {
    interface Presenter : IBasePresenter<View> {
        fun loadData(state: Int?, type: Int?, sort: Int?, projectId: String?)
        /**
         * onTokenResult takes a type alongside the TokenInfo, so the view can match a token to the
         * type it requested.
         */
        fun requestToken(projectId: String?, type: Int)
    }

    interface View : IBaseView {
        fun setData(list: MutableList<IotMonitorProjectItem>)

        fun onEvent(event: IotFilterEvent)

        fun onTokenResult(tokenInfo: TokenInfo, type: Int)
    }
}
