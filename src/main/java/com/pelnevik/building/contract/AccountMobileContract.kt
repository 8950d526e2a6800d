/*
 * Asks whether the phone number may be changed: checkModifyPermission takes no input and the view
 * receives the answer through checkResult.
 */
package com.pelnevik.building.contract

import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface AccountMobileContract {


    interface View : IBaseView {
        /**
         * 检查是否能够更换手机号
         */
        fun checkResult(canModify: Boolean)
    }

    interface Presenter : IBasePresenter<View> {

        /**
         * 检查是否能够更换手机号
         */
        fun checkModifyPermission()

    }
}
