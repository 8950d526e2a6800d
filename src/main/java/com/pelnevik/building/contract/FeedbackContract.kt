/*
 * Links a feedback screen with its presenter: feedback(msg) submits the text and feedbackComplete
 * reports back with a Boolean flag.
 */
package com.pelnevik.building.contract

import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface FeedbackContract {


    interface View : IBaseView {
        /**
         * 反馈完成
         */
        fun feedbackComplete(flag: Boolean)
    }

    interface Presenter : IBasePresenter<View> {

        /**
         * 提交反馈
         */
        fun feedback(msg: String)

    }
}
