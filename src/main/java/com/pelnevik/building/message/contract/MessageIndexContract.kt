package com.pelnevik.building.message.contract

import com.pelnevik.building.message.data.protocol.MessageCate
import com.pelnevik.building.message.data.protocol.MessageItem
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * 消息列表页契约类
 */
interface MessageIndexContract {

    /**
     * 消息列表页业务视图接口
     */
    interface View : IBaseView {
        /**
         * 设置列表初始数据（第1页）
         */
        fun setData(list: List<MessageItem>?)

        /**
         * 设置列表更多数据（第N页加载更多）
         */
        fun setMoreData(list: List<MessageItem>?)

        /**
         * 设置消息分类数据（Tab）
         */
        fun setCategory(list: List<MessageCate>)

        /**
         * 获取 Token 成功回调
         */
        fun onAuthResult(message: MessageItem)

        /**
         * 显示页面加载中状态
         */
        fun showLoading()

        /**
         * 推送新消息事件
         */
        fun onPushEvent()

        /**
         * 设置消息已读状态
         */
        fun setReadAction(item: MessageItem? = null, bizType: String? = null)
    }

    /**
     * 消息列表页业务处理接口
     */
    interface Presenter : IBasePresenter<View> {
        /**
         * 加载列表数据
         */
        fun loadData(bizType: String? = null, showLoading: Boolean = false)

        /**
         * 加载更多列表数据
         */
        fun loadMoreData()

        /**
         * 加载消息分类数据
         */
        fun loadCategory()

        /**
         * 获取单点登录 Token
         */
        fun requestToken(message: MessageItem)

        /**
         * 发送已读标记请求
         */
        fun sendReadAction(item: MessageItem? = null, bizType: String? = null)
    }
}
