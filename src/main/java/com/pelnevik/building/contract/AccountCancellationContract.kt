/*
 * Pairs a view and presenter for account cancellation, where the view's cancellationSuccess
 * answers the presenter's argument-free cancellation call.
 */
package com.pelnevik.building.contract

import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface AccountCancellationContract {


    interface View : IBaseView {
        /**
         * 注销账号成功
         */
        fun cancellationSuccess()
    }

    interface Presenter : IBasePresenter<View> {
        /**
         * 注销账号
         */
        fun cancellation()

    }
}
