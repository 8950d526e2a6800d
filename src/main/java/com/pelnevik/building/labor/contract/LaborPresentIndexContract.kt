/*
 * Contract for the labor real-name indicator screen, where one loadData call produces one setData
 * callback.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.protocol.LaborPresentIndex
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface LaborPresentIndexContract {
    /**
     * A bare loadData() call passes a null projectId and turns showLoading on.
     */
    interface Presenter : IBasePresenter<View> {
        /**
         * 加载劳务实名制指标接口
         */
        fun loadData(projectId: String? = null, showLoading: Boolean = true)

    }

    interface View : IBaseView {
        /**
         * 加载劳务实名制指标接口回调
         */
        fun setData(data: LaborPresentIndex)

    }
}
