/*
 * Contract for the personnel list: loadData filters by status, organization and project, pages
 * arrive as LaborRosterIndex objects, and blacklist details return through setLaborBlacklistInfo.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.protocol.LaborBlacklistItem
import com.pelnevik.building.labor.data.protocol.LaborRosterIndex
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * 人员列表
 */
interface LaborRosterListContract {
    interface View : IBaseView {
        fun setData(index: LaborRosterIndex)

        fun setMoreData(index: LaborRosterIndex)

        /**
         * 设置可编辑状态
         */
        fun setModifyState(isModify: Boolean = false) {}

        /**
         * 设置黑名单状态成员信息
         */
        fun setLaborBlacklistInfo(showLoading: Boolean = false, info: LaborBlacklistItem?)
    }

    interface Presenter : IBasePresenter<View> {

        fun loadData(status: Int?, organizationId: String?, projectId: String?)

        /**
         * Takes no filters of its own; those given to loadData are the only ones this contract
         * passes in.
         */
        fun loadMoreData()

        /**
         * 请求黑名单详情
         */
        fun requestBlacklistDetail(uuid: String?,projectUuid: String?)
    }
}
