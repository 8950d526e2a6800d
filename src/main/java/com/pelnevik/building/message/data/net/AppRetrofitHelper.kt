/*
 * Wraps the injected AppApis service so callers pass plain values instead of request maps or query
 * defaults. Each method builds its request arguments and returns the service's Flowable directly,
 * without subscribing or adding schedulers. No state is held beyond the service, so calls need no
 * order.
 */
package com.pelnevik.building.message.data.net

import com.pelnevik.building.common.data.api.ApiPage
import com.pelnevik.building.common.data.net.BaseResponse
import com.pelnevik.building.common.data.net.DataResponse
import com.pelnevik.building.common.data.protocol.CommonList
import com.pelnevik.building.common.data.protocol.TokenInfo
import com.pelnevik.building.message.data.protocol.MessageCate
import com.pelnevik.building.message.data.protocol.MessageItem
import com.pelnevik.building.message.data.protocol.TopItem

import io.reactivex.Flowable

import javax.inject.Inject

/**
 * 消息模块网络请求帮助类
 */
class AppRetrofitHelper @Inject constructor(private val mApiService: AppApis) {

    /**
     * 请求消息列表推送类型
     */
    fun requestMessageCate(): Flowable<DataResponse<List<MessageCate>>> {
        return mApiService.requestMessageCate()
    }

    /**
     * 请求消息列表数据
     */
    fun requestMessageIndex(bizType: String?, pageNum: Int): Flowable<DataResponse<CommonList<MessageItem>>> {
        // A null bizType becomes an empty string and page size is fixed at 20; for example, null
        // with page 2 gives bizType "", pageNum 2, pageSize 20.
        val pageParams = mapOf(
            "bizType" to (bizType ?: ""),
            "pageNum" to pageNum,
            "pageSize" to 20
        )
        return mApiService.requestMessageIndex(pageParams)
    }

    /**
     * 请求获取单点登录Token
     */
    fun requestToken(teamId: String? = null): Flowable<DataResponse<TokenInfo>> {
        return mApiService.requestToken(teamId)
    }

    /**
     * 请求新闻列表
     */
    fun requestTopIndex(apiPage: ApiPage): Flowable<DataResponse<CommonList<TopItem>>> {
        // Only pageNum is read from apiPage; the page size is the interface default of 20.
        return mApiService.requestTopIndex(pageNum = apiPage.pageNum)
    }

    /**
     * 请求发送内容反馈
     */
    fun sendMessageFeedback(newsId: String): Flowable<BaseResponse> {
        // The body is a single-entry map keyed newsId.
        return mApiService.sendMessageFeedback(mapOf("newsId" to newsId))
    }

    /**
     * 请求消息单条已读
     */
    fun sendMessageRead(noticeId: String? = null): Flowable<BaseResponse> {
        // A null id is passed through, and Retrofit leaves a null query parameter out.
        return mApiService.sendMessageRead(noticeId)
    }

    /**
     * 请求消息批量已读
     */
    fun sendMessagesRead(bizType: String? = null): Flowable<BaseResponse> {
        // Null becomes an empty string, so the bizType query is still sent, but empty.
        return mApiService.sendMessagesRead(bizType ?: "")
    }
}
