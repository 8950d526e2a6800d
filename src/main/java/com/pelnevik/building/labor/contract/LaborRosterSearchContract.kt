/*
 * Contract for searching personnel: the presenter is given a status, a project and a search
 * TextView, listens for search changes, and feeds LaborRosterIndex pages, possibly null, to the
 * view.
 */
package com.pelnevik.building.labor.contract

import android.widget.TextView
import com.pelnevik.building.labor.data.protocol.LaborBlacklistItem
import com.pelnevik.building.labor.data.protocol.LaborRosterIndex
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * 人员搜索的接口
 */
interface LaborRosterSearchContract {
    interface View : IBaseView {
        /**
         * The page may be null, so implementations must handle its absence.
         */
        fun setData(index: LaborRosterIndex?)

        fun setMoreData(index: LaborRosterIndex?)

        /**
         * 监听事件再刷新列表
         */
        fun onEventRefresh()

        /**
         * 设置黑名单状态成员信息
         */
        fun setLaborBlacklistInfo(showLoading: Boolean = false, info: LaborBlacklistItem?)
    }

    interface Presenter : IBasePresenter<View> {

        /**
         * 增加搜索内容变化的事件监听
         */
        fun addSearchEvent()

        /**
         * 初始化状态
         * @param status 标识
         */
        fun initStatus(status: Int?, projectUuid: String?, searchInput: TextView)

        /**
         * Takes a keyword directly, so a search can also be run without going through the input
         * listener.
         */
        fun loadData(status: Int?, keyword: String?)


        fun loadMoreData()

        /**
         * 请求黑名单详情
         */
        fun requestBlacklistDetail(uuid: String?,projectUuid: String?)
    }
}
