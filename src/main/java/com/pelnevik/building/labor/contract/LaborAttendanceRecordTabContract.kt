package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.protocol.DictionaryItem
import com.pelnevik.building.labor.data.protocol.LaborAttendanceRecordIndex
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * 考勤记录场地层次
 */
interface LaborAttendanceRecordTabContract {

    /**
     * Defines a view and presenter for paged attendance records filtered by person type and code.
     * requestType fills a dictionary through setTypeDictionary. getData loads the first page
     * through setData, and getMoreData adds pages through setMoreData.
     */
    interface View : IBaseView {
        fun showProgressLoading()

        /**
         * Accepts null, unlike setMoreData.
         */
        fun setData(data: LaborAttendanceRecordIndex?)

        fun setMoreData(data: LaborAttendanceRecordIndex)

        fun setTypeDictionary(list: MutableList<DictionaryItem>)
    }

    interface Presenter : IBasePresenter<View> {

        /**
         * 刷新页面
         * */
        fun getData(
            personType: String?,
            code: String?,
            projectId: String? = null,
        )

        fun requestType(personType: String?, projectId: String?)

        /**
         * 加载更多
         */
        fun getMoreData()
    }
}
