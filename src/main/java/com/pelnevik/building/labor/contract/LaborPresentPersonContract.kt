/*
 * Contract for the paged person roster: loadData starts a listing filtered by type and by an
 * optional sex and project, and loadMoreData extends it. requestBlacklistDetail fetches one
 * person's details, and the view receives them through setLaborBlacklistInfo.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.protocol.LaborBlacklistItem
import com.pelnevik.building.labor.data.protocol.LaborRosterIndex
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface LaborPresentPersonContract {

    /**
     * loadMoreData has no parameters, so the filters it pages with have to be kept by the
     * presenter from the last loadData call.
     */
    interface Presenter : IBasePresenter<View> {

        /**
         * 加载数据
         */
        fun loadData(type: Int, sex: Int? = null, projectId: String? = null)

        /**
         * 加载更多数据
         */
        fun loadMoreData()

        /**
         * 查看用户详细信息
         */
        fun requestBlacklistDetail(uuid: String?, projectUuid: String?)
    }

    /**
     * Every callback has an empty default body, so implementers override only what they show. In
     * setLaborBlacklistInfo, showLoading comes before info, which has no default, so a caller
     * passing only info must name the argument.
     */
    interface View : IBaseView {
        /**
         * 设置数据
         */
        fun setData(index: LaborRosterIndex){}

        /**
         * 设置更多数据
         */
        fun setMoreData(index: LaborRosterIndex){}

        /**
         * 修改状态
         */
        fun setModifyState(isModify: Boolean = false){}

        /**
         * 多选状态修改
         */
        fun setCheckState(isChecked: Boolean = false){}

        /**
         * 设置人员详情
         */
        fun setLaborBlacklistInfo(showLoading: Boolean = false, info: LaborBlacklistItem?){}

    }
}
