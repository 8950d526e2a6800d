/*
 * Contract for a person's preview: loadData fills setData with a LaborRosterIndex, and setCount
 * reports the certificate count separately.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.protocol.LaborRosterIndex
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * 人员详情-预览
 */
interface LaborRosterIndexContract {
    interface View : IBaseView {
        fun setData(index: LaborRosterIndex)

        /** 设置证书数量 */
        fun setCount(count: Int)
    }

    interface Presenter : IBasePresenter<View> {

        /**
         * With all defaults, loadData() shows progress and passes a null status and project.
         */
        fun loadData(
            workingStatus: Int? = null,
            projectUuid: String? = null,
            showProgress: Boolean = true
        )

    }
}
