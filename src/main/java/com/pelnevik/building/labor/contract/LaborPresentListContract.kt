/*
 * Contract for a paged present list: loadData starts a list for a type, optionally scoped by uuid
 * and project, and loadMoreData continues it.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.protocol.LaborPresentList
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface LaborPresentListContract {

    interface Presenter : IBasePresenter<View> {

        /**
         * 加载数据
         */
        fun loadData(type: Int, uuid: String? = null, projectId: String? = null)

        /**
         * 加载更多数据
         */
        fun loadMoreData()

    }

    /**
     * setMoreData has an empty default body, so a view without paging can skip it, but setData
     * must be implemented.
     */
    interface View : IBaseView {

        /**
         * 设置数据
         */
        fun setData(list: LaborPresentList)

        /**
         * 设置更多数据
         */
        fun setMoreData(list: LaborPresentList){}
    }

}
