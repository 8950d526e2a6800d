/*
 * Defines a view and presenter for paged attendance records. initParams takes the type, optional
 * roster and project ids, and the search TextView that addSearchEvent works with. getData loads
 * the first page for a record time into setData, and getMoreData adds pages through setMoreData.
 */
package com.pelnevik.building.labor.contract

import android.widget.TextView
import com.pelnevik.building.labor.data.protocol.LaborAttendanceRecordIndex
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * 考勤记录
 */
interface LaborAttendanceRecordContract {

    interface View : IBaseView {
        /**
         * The first page is nullable while later pages are not, so the view must handle a null
         * refresh.
         */
        fun setData(data: LaborAttendanceRecordIndex?)

        fun setMoreData(data: LaborAttendanceRecordIndex)
    }

    interface Presenter : IBasePresenter<View> {

        /**
         * 刷新页面
         * */
        fun getData(recordTime: String, keyword: String? = null)

        /**
         * 加载更多
         */
        fun getMoreData()

        /**
         * 初始化
         */
        fun initParams(
            type: Int,
            rosterId: String? = null,
            projectId: String? = null,
            searchInput: TextView,
        )

        /**
         * 添加搜索事件
         */
        fun addSearchEvent()
    }
}
