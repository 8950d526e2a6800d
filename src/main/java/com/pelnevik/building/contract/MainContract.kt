/*
 * Links the main screen with its presenter, which checks the version, updates the push token,
 * loads configuration and loads unread counts. The view receives version info, push messages,
 * token success, logout, message counts and AI chat connection details.
 */
package com.pelnevik.building.contract

import com.pelnevik.building.common.data.protocol.PushItem
import com.pelnevik.building.common.data.protocol.VersionInfo
import com.pelnevik.building.home.data.protocol.AiChatServiceAccess
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface MainContract {


    /**
     * Only showVersion has a default empty body; every other callback must be implemented by the
     * view.
     */
    interface View : IBaseView {
        /**
         * 上传标识
         */
        fun uploadDeviceToken()

        /**
         * 显示新版本信息
         */
        fun showVersion(version: VersionInfo) {}

        /**
         * 退出登录
         */
        fun logout()

        /**
         * 接收到推送消息，需要更新当前的消息个数
         */
        fun onPushMessage(pushItem: PushItem?)

        /**
         * 更新token成功
         */
        fun updateTokenSuccess()

        /**
         * 未读消息数改变
         */
        fun setMessageCount(count: Long, sendEvent: Boolean = false)

        /**
         * 发送消息Event
         */
        fun onMessageCountEvent(sendEvent: Boolean = false)

        /**
         * 通知sass包AI客服连接信息接收
         */
        fun onAiChatEvent(serviceAccess: AiChatServiceAccess?)
    }

    /**
     * Default arguments on interface members are used at the call site, so a caller that omits
     * sendEvent passes false.
     */
    interface Presenter : IBasePresenter<View> {

        /**
         * 检查版本信息
         */
        fun checkVersion()

        /**
         * 更新TOKEN
         */
        fun updatePushToken(deviceToken: String?)

        /**
         * 获取配置信息
         */
        fun loadConfig()

        /**
         * 获取未读消息数
         */
        fun loadMessageCount(sendEvent : Boolean = false)
    }
}
