package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.protocol.LaborRosterInfo
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * 人员详情 -基础信息
 */
interface LaborRosterInfoContract {
    interface View : IBaseView {
        fun setData(info: LaborRosterInfo)
    }

    interface Presenter : IBasePresenter<View> {

        /**
         * laborId is required and non-null; only projectId may be omitted, and it defaults to
         * null.
         */
        fun loadData(laborId: String, projectId: String? = null)

    }
}
