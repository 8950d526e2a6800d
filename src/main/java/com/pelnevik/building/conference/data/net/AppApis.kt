/*
 * Declares the Retrofit endpoints for video meeting rooms: listing, fetching one room, adding,
 * editing and deleting rooms, reading server configuration, and listing or deleting recordings,
 * plus a paged minutes list. Except for the minutes list, every operation has two methods with the
 * same parameters and return type. One path sits under api/mobile/videomeeting and the other under
 * api/mobile/v1/enterprise/videomeeting, so the caller must choose between them. Reads return
 * Flowable<DataResponse<T>> with a payload, and writes return Flowable<BaseResponse>. Paged calls
 * send pageSize 20 unless told otherwise, and the minutes list also defaults pageNum to 1.
 */
package com.pelnevik.building.conference.data.net

import com.pelnevik.building.common.data.net.BaseResponse
import com.pelnevik.building.common.data.net.DataResponse
import com.pelnevik.building.conference.data.api.ApiMeetingAdd
import com.pelnevik.building.conference.data.protocol.ConferenceMinuteItem
import com.pelnevik.building.conference.data.protocol.ConferenceRoomItem
import com.pelnevik.building.conference.data.protocol.ConferenceVideotapeItem
import com.pelnevik.building.conference.data.protocol.ServerConfigItem
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

@JvmSuppressWildcards
interface AppApis {
    /**
     * 获取会议室列表
     */
    @GET("api/mobile/videomeeting/list")
    fun requestIndexList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int = 20
    ): Flowable<DataResponse<List<ConferenceRoomItem>>>

    /**
     * 获取会议室列表
     */
    @GET("api/mobile/v1/enterprise/videomeeting/list")
    fun requestEnterpriseIndexList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int = 20
    ): Flowable<DataResponse<List<ConferenceRoomItem>>>

    /**
     * 获取单个会议室信息
     */
    @GET("api/mobile/videomeeting")
    fun requestRoomInfo(@Query("meetingRoomNumber") roomNumber: String? = null): Flowable<DataResponse<ConferenceRoomItem>>

    /**
     * 获取单个会议室信息
     */
    @GET("api/mobile/v1/enterprise/videomeeting")
    fun requestEnterpriseRoomInfo(@Query("meetingRoomNumber") roomNumber: String? = null): Flowable<DataResponse<ConferenceRoomItem>>

    /**
     * 添加会议室
     */
    @POST("api/mobile/videomeeting")
    fun requestMeetingAdd(@Body meetingInfo: ApiMeetingAdd): Flowable<BaseResponse>

    /**
     * 添加会议室
     */
    @POST("api/mobile/v1/enterprise/videomeeting")
    fun requestEnterpriseMeetingAdd(@Body meetingInfo: ApiMeetingAdd): Flowable<BaseResponse>

    /**
     * 删除会议室
     */
    @DELETE("api/mobile/videomeeting")
    fun requestMeetingDelete(@Query("uuid") meetingId: String?): Flowable<BaseResponse>

    /**
     * 删除会议室
     */
    @DELETE("api/mobile/v1/enterprise/videomeeting")
    fun requestEnterpriseMeetingDelete(@Query("uuid") meetingId: String?): Flowable<BaseResponse>

    /**
     * 编辑会议室
     */
    @PUT("api/mobile/videomeeting")
    fun requestMeetingEdit(@Body meetingInfo: ApiMeetingAdd): Flowable<BaseResponse>

    /**
     * 编辑会议室
     */
    @PUT("api/mobile/v1/enterprise/videomeeting")
    fun requestEnterpriseMeetingEdit(@Body meetingInfo: ApiMeetingAdd): Flowable<BaseResponse>

    /**
     * 获取笔录列表
     */
    @GET("api/mobile/v1/realName/roster/getCertificateList")
    fun requestMinutesIndexList(
        @Query("meetingId") meetingId: String?,
        @Query("pageNum") pageNum: Int = 1,
        @Query("pageSize") pageSize: Int = 20
    ): Flowable<DataResponse<List<ConferenceMinuteItem>>>

    /**
     * 获取服务器配置
     */
    @GET("api/mobile/videomeeting/config")
    fun requestServerConfig(): Flowable<DataResponse<List<ServerConfigItem>>>

    /**
     * 获取服务器配置
     */
    @GET("api/mobile/v1/enterprise/videomeeting/config")
    fun requestEnterpriseServerConfig(): Flowable<DataResponse<List<ServerConfigItem>>>

    /**
     * 获取录像列表
     */
    @GET("api/mobile/videomeeting/vods")
    fun requestVideotapeIndexList(@Query("meetingRoomNumber") meetingId: String?): Flowable<DataResponse<List<ConferenceVideotapeItem>>>

    /**
     * 获取录像列表
     */
    @GET("api/mobile/v1/enterprise/videomeeting/vods")
    fun requestEnterpriseVideotapeIndexList(@Query("meetingRoomNumber") meetingId: String?): Flowable<DataResponse<List<ConferenceVideotapeItem>>>

    /**
     * 删除录像
     */
    @HTTP(method = "DELETE", path = "api/mobile/videomeeting/vods", hasBody = true)
    fun requestVideotapeDelete(@Body map: Map<String, Any>): Flowable<BaseResponse>

    /**
     * 删除录像
     */
    @HTTP(method = "DELETE", path = "api/mobile/v1/enterprise/videomeeting/vods", hasBody = true)
    fun requestEnterpriseVideotapeDelete(@Body map: Map<String, Any>): Flowable<BaseResponse>
}
