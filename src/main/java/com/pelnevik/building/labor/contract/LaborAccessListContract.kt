/*
 * Defines the view and presenter for a paged list. loadData fills the first page through setData,
 * and loadMoreData adds pages through setMoreData. The warning config and the blacklist detail
 * each have their own request and callback pair.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.protocol.LaborBlacklistItem
import com.pelnevik.building.labor.data.protocol.LaborRosterIndex
import com.pelnevik.building.labor.data.protocol.LaborWarningConfig
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * 访问控制
 */
interface LaborAccessListContract {

    interface View : IBaseView {

        fun setData(index: LaborRosterIndex)

        fun setMoreData(index: LaborRosterIndex)

        /**
         * Has a default body that returns Unit, so a view need not override it.
         */
        fun setModifyState(isModify: Boolean = false) = Unit

        /**
         * toggleModifyState is the same flag that getWarningConfig takes, handed back with the
         * config it requested.
         */
        fun setWarningConfig(warningConfig: LaborWarningConfig, toggleModifyState: Boolean)

        /**
         * info is nullable and showLoading defaults to false, so the view must handle a missing
         * blacklist entry.
         */
        fun setLaborBlacklistInfo(showLoading: Boolean = false, info: LaborBlacklistItem?)
    }

    interface Presenter : IBasePresenter<View> {

        /**
         * 刷新页面数据
         * */
        fun loadData(
            status: Int?,
            organizationId: String?,
            projectId: String?,
        )

        /**
         * 获取控制列表更多数据
         */
        fun loadMoreData()

        fun getWarningConfig(toggleModifyState: Boolean)


        fun requestBlacklistDetail(uuid: String?, projectUuid: String?)
    }
}
