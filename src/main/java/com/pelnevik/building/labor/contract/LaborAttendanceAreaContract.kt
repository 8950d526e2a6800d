/*
 * Defines a view and presenter for a list of LabourRegionBean regions. getData feeds setData, and
 * deleteData reports back through deleteSuccess.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.protocol.LabourRegionBean
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * 劳务工考勤
 */
interface LaborAttendanceAreaContract {

    interface View : IBaseView {
        fun setData(list: MutableList<LabourRegionBean>)

        /**
         * Carries the same regionId that was passed to deleteData.
         */
        fun deleteSuccess(regionId: String)
    }

    interface Presenter : IBasePresenter<View> {
        /**
         * 获取页面数据
         * */
        fun getData()

        /**
         * 删除考勤点
         */
        fun deleteData(regionId: String)

    }
}
