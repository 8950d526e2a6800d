/*
 * Defines a view and presenter for a paged, searchable list. loadData takes an optional keyword
 * and feeds setData, and loadMoreData feeds setMoreData. requestToken returns a TokenInfo through
 * onTokenResult, together with the type it was called with.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.common.data.protocol.TokenInfo
import com.pelnevik.building.labor.data.protocol.LaborPresentList
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * 企业用工信息
 */
interface LaborEnterpriseCompanyContract {

    interface View : IBaseView {

        fun setData(list: LaborPresentList)

        /**
         * Has a default Unit body, so a view may leave it out.
         */
        fun setMoreData(list: LaborPresentList) = Unit

        fun onTokenResult(type: Int, tokenInfo: TokenInfo)
    }

    interface Presenter : IBasePresenter<View> {

        /**
         * 获取用工单位全部用工信息
         * */
        fun loadData(keyword: String? = null)

        /**
         * 加载更多
         */
        fun loadMoreData()

        /**
         * 申报
         */
        fun requestToken(type: Int, projectId: String?)
    }
}
