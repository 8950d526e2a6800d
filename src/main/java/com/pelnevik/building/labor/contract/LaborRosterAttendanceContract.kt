/*
 * Contract for a person's attendance records: the presenter fetches one roster member's items for
 * a month, with an optional project, and hands the whole list to setData.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.protocol.LaborRosterAttendanceItem
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * 人员详情-考勤记录
 */
interface LaborRosterAttendanceContract {
    interface View : IBaseView {

        fun setData(list: List<LaborRosterAttendanceItem>)
    }

    interface Presenter : IBasePresenter<View> {

        fun getData(rosterId: String?, recordMonth: String?, projectId: String? = null)

    }
}
