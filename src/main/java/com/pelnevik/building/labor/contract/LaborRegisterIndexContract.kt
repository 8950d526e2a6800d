/*
 * Contract for the registration home screen. The presenter fetches two badge counts, for items
 * under review and for rejected items, and passes both to the view in one setBadgeCount call.
 */
package com.pelnevik.building.labor.contract

import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * @desc 劳务登记主页面
 */
interface LaborRegisterIndexContract {
    interface Presenter : IBasePresenter<View> {
        /**
         * 请求角标数字
         */
        fun requestBadgeCount()

    }

    interface View : IBaseView {
        /**
         * 角标数字回调
         */
        fun setBadgeCount(underReviewCount: Int, rejectCount: Int)
    }
}
