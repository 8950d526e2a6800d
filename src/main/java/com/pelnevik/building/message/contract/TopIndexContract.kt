package com.pelnevik.building.message.contract

import com.pelnevik.building.message.data.protocol.TopItem
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * 公司要闻页契约类
 */
interface TopIndexContract {

    /**
     * 公司要闻页业务视图接口
     */
    interface View : IBaseView {
        /**
         * 设置列表初始数据（第1页）
         */
        fun setData(list: List<TopItem>?)

        /**
         * 设置列表更多数据（第N页加载更多）
         */
        fun setMoreData(list: List<TopItem>?)
    }

    /**
     * 公司要闻页业务处理接口
     */
    interface Presenter : IBasePresenter<View> {
        /**
         * 加载列表数据
         */
        fun loadData()

        /**
         * 加载更多列表数据
         */
        fun loadMoreData()

        /**
         * 发送内容反馈
         */
        fun sendFeedback(newsId: String)
    }
}
