/*
 * Pairs a view and presenter for verifying the old password: the presenter's checkPassword reports
 * its outcome through the view's checkResult.
 */
package com.pelnevik.building.contract

import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface AccountAuthContract {


    interface View : IBaseView {
        /**
         * 检查原密码正确返回
         */
        fun checkResult(success: Boolean)
    }

    interface Presenter : IBasePresenter<View> {

        /**
         * 检查原密码
         */
        fun checkPassword(password: String)

    }
}
