package com.pelnevik.building.message.data.net

import com.pelnevik.building.common.data.net.BaseResponse
import com.pelnevik.building.common.data.net.DataResponse
import com.pelnevik.building.common.data.protocol.CommonList
import com.pelnevik.building.common.data.protocol.TokenInfo
import com.pelnevik.building.message.data.protocol.MessageCate
import com.pelnevik.building.message.data.protocol.MessageItem
import com.pelnevik.building.message.data.protocol.TopItem

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 请求网络接口
 */
@JvmSuppressWildcards
interface AppApis {

    /**
     * 获取消息列表
     */
    @POST("api/mobile/v1/notice/list")
    fun requestMessageIndex(@Body map: Map<String, Any>): Flowable<DataResponse<CommonList<MessageItem>>>

    /**
     * 获取推送类型
     */
    @GET("api/mobile/v1/notice/type")
    fun requestMessageCate(): Flowable<DataResponse<List<MessageCate>>>

    /**
     * 获取新闻列表
     */
    @GET("api/mobile/v1/news/pages")
    fun requestTopIndex(
        @Query("pageNum")
        pageNum: Int,
        @Query("pageSize")
        pageSize: Int = 20
    ): Flowable<DataResponse<CommonList<TopItem>>>

    /**
     * 请求获取单点登录Token
     */
    @GET("api/mobile/v1/notice/accessToken")
    fun requestToken(@Query("teamId") teamId: String? = null): Flowable<DataResponse<TokenInfo>>

    /**
     * 请求发送内容反馈
     */
    @POST("api/mobile/v1/news/feedback")
    fun sendMessageFeedback(@Body map: Map<String, String>): Flowable<BaseResponse>

    /**
     * 请求消息单条已读
     */
    @GET("api/mobile/v1/notice/mark/read")
    fun sendMessageRead(@Query("id") newsId: String? = null): Flowable<BaseResponse>

    /**
     * 请求消息批量已读
     */
    @GET("api/mobile/v1/notice/marks/read")
    fun sendMessagesRead(@Query("bizType") bizType: String = ""): Flowable<BaseResponse>
}
