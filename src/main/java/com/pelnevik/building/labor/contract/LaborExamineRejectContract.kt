/*
 * Contract for rejecting a review, either for one applicant through examine or for several at once
 * through examineMulti.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.api.ApiExamine
import com.pelnevik.building.labor.data.api.ApiExamineMulti
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * 说明: 拒绝审核
 */
interface LaborExamineRejectContract {
    interface View : IBaseView {
        /**
         * Both presenter methods report back through this single callback, so the view cannot tell
         * from it which kind of submission finished.
         */
        fun examineComplete(success: Boolean)

    }

    interface Presenter : IBasePresenter<View> {
        /**
         * 提交审核意见
         */
        fun examine(apiExamine: ApiExamine)

        /**
         * 多选审核提交
         */
        fun examineMulti(examineMulti: ApiExamineMulti)
    }

}
