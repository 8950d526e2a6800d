/*
 * Pairs a view and presenter for a monitor overview: the presenter loads monitor point types, a
 * MonitorIndex with a further-load variant, and a video level for one MonitorItem, and the view
 * receives each through its own setter.
 */
package com.pelnevik.building.iot.contract

import com.pelnevik.building.iot.data.protocol.MonitorIndex
import com.pelnevik.building.iot.data.protocol.MonitorItem
import com.pelnevik.building.iot.data.protocol.MonitorPoint
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface MonitorIndexContract {

    interface View : IBaseView {
        fun setType(list: List<MonitorPoint>, switchAction: Boolean)
        fun setData(data: MonitorIndex)
        fun setMoreData(data: MonitorIndex)
        fun setVideoLevel(item: MonitorItem)
    }

    interface Presenter : IBasePresenter<View> {
        /**
         * Both ids are optional and default to null.
         */
        fun loadData(projectId: String? = null, pointId: String? = null)
        fun loadMoreData()
        fun requestType(projectId: String? = null, switchAction: Boolean =false)
        fun requestVideoLevel(item: MonitorItem)
    }

}
