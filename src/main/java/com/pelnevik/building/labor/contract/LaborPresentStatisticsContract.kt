/*
 * Contract for the labor statistics screen: one loadData call, optionally scoped to a project,
 * produces one setData callback.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.protocol.LaborPresentStatistics
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * @desc 劳务实名制统计
 */
interface LaborPresentStatisticsContract {
    /**
     * Calling loadData() with no argument passes a null projectId.
     */
    interface Presenter : IBasePresenter<View> {
        /**
         * 加载劳务实名制统计接口
         */
        fun loadData(projectId: String? = null)

    }

    interface View : IBaseView {
        /**
         * 加载劳务实名制统计接口回调
         */
        fun setData(data: LaborPresentStatistics)

    }
}
