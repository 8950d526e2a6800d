/*
 * Pairs a screen's view with its presenter: loadData takes optional filters, and the results come
 * back to the view through setData and setCount.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.protocol.LaborRosterIndex
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * 人脸识别设备
 */
interface LaborAccessIndexContract {

    interface View : IBaseView {

        fun setData(index: LaborRosterIndex)

        fun setCount(count: Int)
    }

    /**
     * All three loadData arguments have defaults, so a bare loadData() call passes null filters
     * and asks for progress to be shown.
     */
    interface Presenter : IBasePresenter<View> {

        /**
         * 刷新页面数据
         * */
        fun loadData(
            workingStatus: Int? = null,
            projectUuid: String? = null,
            showProgress: Boolean = true
        )
    }
}
