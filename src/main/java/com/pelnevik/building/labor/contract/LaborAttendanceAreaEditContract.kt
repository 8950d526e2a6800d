/*
 * Defines a view and presenter for saving a LabourRegionBean: addData sends the region, and the
 * outcome comes back through setData.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.protocol.LabourRegionBean
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * 劳务工考勤
 */
interface LaborAttendanceAreaEditContract {

    interface View : IBaseView {
        /**
         * Takes only a Boolean, not the saved region.
         */
        fun setData(add: Boolean)
    }

    interface Presenter : IBasePresenter<View> {
        /**
         * 增加考勤点
         * */
        fun addData(region: LabourRegionBean)
    }
}
