/*
 * Contract for the review detail screen. The presenter fetches one applicant's details and submits
 * a review decision, and it answers through setData and examineComplete.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.api.ApiExamine
import com.pelnevik.building.labor.data.protocol.LaborDetailInfo
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * 说明: 进退场审核详情contract
 */
interface LaborExamineDetailContract {
    /**
     * Neither callback has a default body, unlike most callbacks in the list contract's view, so
     * every implementer must override both.
     */
    interface View : IBaseView {
        /**
         * 设置数据
         */
        fun setData(data: LaborDetailInfo)

        /**
         * 审核完成
         */
        fun examineComplete(showToast: Boolean)

    }

    interface Presenter : IBasePresenter<View> {
        /**
         * 获取详情数据
         */
        fun getData(applicantId: String, type: Int)

        /**
         * 提交审核意见
         */
        fun examine(apiExamine: ApiExamine)

    }

}
