/*
 * Contract for the quick channel: the presenter looks up registration results by ID card number
 * and returns them as a LaborOcrResult through setSearchResult. onSuccessEvent signals a completed
 * operation, and idCard may be null.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.protocol.LaborOcrResult
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * @desc 快速通道
 */
interface LaborRegisterQuickContract {
    interface Presenter : IBasePresenter<View> {

        /**
         * 根据工头的工人身份证查询登记结果
         */
        fun searchIdCard(idCard: String?)

    }

    interface View : IBaseView {
        /**
         *  查询结果回调
         */
        fun setSearchResult(result: LaborOcrResult)

        /**
         *成功回调
         */
        fun onSuccessEvent()

    }
}
