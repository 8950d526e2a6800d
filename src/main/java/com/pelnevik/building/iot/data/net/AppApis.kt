/*
 * Declares the Retrofit service the IoT module uses to reach its backend, with one HTTP request
 * per method, each returned as an RxJava Flowable. Calls that return data wrap the payload in
 * DataResponse, while commands that only report success or failure return BaseResponse. Several
 * device endpoints share one URL template, where the {deviceType} path segment selects the device
 * family. Paged lists take pageNum plus a pageSize that defaults to 20. The interface holds no
 * state, so callers choose the order of requests, for example fetching device info before editing
 * a camera.
 */
package com.pelnevik.building.iot.data.net

import com.pelnevik.building.common.data.net.BaseResponse
import com.pelnevik.building.common.data.net.DataResponse
import com.pelnevik.building.common.data.protocol.CommonList
import com.pelnevik.building.common.data.protocol.XiaoSaToken
import com.pelnevik.building.iot.data.api.ApiDeviceAdd
import com.pelnevik.building.iot.data.api.ApiSpecialControl
import com.pelnevik.building.iot.data.api.ApiWireRopeControl
import com.pelnevik.building.iot.data.protocol.CheckDataAnalysisIndex
import com.pelnevik.building.iot.data.protocol.CheckDataWarningIndex
import com.pelnevik.building.iot.data.protocol.CheckDeviceIndex
import com.pelnevik.building.iot.data.protocol.CheckDischargeRealtimeData
import com.pelnevik.building.iot.data.protocol.CheckDischargingItem
import com.pelnevik.building.iot.data.protocol.CheckEnvironmentRealtimeData
import com.pelnevik.building.iot.data.protocol.CheckEnvironmentWeather
import com.pelnevik.building.iot.data.protocol.CheckLifterItem
import com.pelnevik.building.iot.data.protocol.CheckLifterRealtimeData
import com.pelnevik.building.iot.data.protocol.CheckRunningIndex
import com.pelnevik.building.iot.data.protocol.CheckTowerDetail
import com.pelnevik.building.iot.data.protocol.CheckTowerItem
import com.pelnevik.building.iot.data.protocol.CheckTowerLimitData
import com.pelnevik.building.iot.data.protocol.CheckTowerRealtimeData
import com.pelnevik.building.iot.data.protocol.CheckTowerRecordItem
import com.pelnevik.building.iot.data.protocol.DeviceInfo
import com.pelnevik.building.iot.data.protocol.DeviceItem
import com.pelnevik.building.iot.data.protocol.MessageItem
import com.pelnevik.building.iot.data.protocol.MonitorIndex
import com.pelnevik.building.iot.data.protocol.MonitorPoint
import com.pelnevik.building.iot.data.protocol.MonitorResult
import com.pelnevik.building.iot.data.protocol.MonitorVideoLevel
import com.pelnevik.building.iot.data.protocol.SpecialInfo
import com.pelnevik.building.iot.data.protocol.WireRopeItem

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

@JvmSuppressWildcards
interface AppApis {
    /**
     * 请求小萨运营平台用户权限token
     */
    @GET("api/mobile/labor/project/iot/authToken")
    fun requestIotAuthToken(): Flowable<DataResponse<XiaoSaToken>>

    /**
     * 请求设备信息
     */
    @GET("api/mobile/device/monitor")
    fun requestDeviceInfo(
            @Query("deviceId") deviceId: String?,
            @Query("isNvr") isNvr: Int = 0
    ): Flowable<DataResponse<DeviceInfo>>

    /**
     * 绑定摄像头
     */
    @POST("api/mobile/v2/device/monitor")
    fun requestMonitorAdd(@Body api: ApiDeviceAdd): Flowable<DataResponse<MonitorResult>>

    /**
     * 编辑摄像头
     */
    @PUT("api/mobile/v2/device/monitor")
    fun requestMonitorUpdate(@Body api: ApiDeviceAdd): Flowable<DataResponse<MonitorResult>>

    /**
     * 解绑摄像头
     */
    @DELETE("api/mobile/v2/device/monitor")
    fun requestMonitorDelete(@QueryMap map: Map<String, Any?>): Flowable<BaseResponse>

    /**
     * 是否支持云台控制
     */
    @GET("api/mobile/v2/monitor/videoLevel")
    fun requestMonitorVideoLevel(@Query("monitorId") monitorId: String? = null): Flowable<DataResponse<MonitorVideoLevel>>


    /**
     * 请求扬尘塔吊列表
     */
    @GET("api/mobile/iotsurvey/crane")
    fun requestCheckTowerIndex(
            @Query("name") name: String? = null,
            @Query("pageNum") pageNum: Int,
            @Query("pageSize") pageSize: Int = 20
    ): Flowable<DataResponse<List<CheckTowerItem>>>

    /**
     * 请求塔吊基础信息
     */
    @GET("api/mobile/iotsurvey/crane/basic")
    fun requestCheckTowerBaseInfo(@Query("deviceId") towerId: String? = null): Flowable<DataResponse<CheckTowerDetail>>

    /**
     * 请求塔吊限位信息
     */
    @GET("api/mobile/iotsurvey/crane/limterstate")
    fun requestCheckTowerLimit(@Query("deviceId") towerId: String? = null): Flowable<DataResponse<CheckTowerLimitData>>

    /**
     * 请求塔吊实时报警列表
     */
    @GET("api/mobile/iotsurvey/crane/currentData")
    fun requestCheckTowerRealtime(@Query("deviceId") towerId: String? = null): Flowable<DataResponse<CheckTowerRealtimeData>>

    /**
     * 请求塔吊摄像头
     */
    @GET("api/mobile/iotsurvey/crane/v2/monitor")
    fun requestCheckTowerCamera(@Query("deviceId") towerId: String? = null): Flowable<DataResponse<MonitorIndex>>

    /**
     * 请求设备运行数据
     * deviceType 设备类型 crane unloading environment elevator
     */
    @GET("api/mobile/iotsurvey/{deviceType}/runtimedata")
    fun requestCheckDeviceRunning(
            @Path("deviceType", encoded = true) deviceType: String,
            @Query("deviceId") deviceId: String? = null,
            @Query("pageNum") pageNum: Int,
            @Query("pageSize") pageSize: Int = 20
    ): Flowable<DataResponse<CheckRunningIndex>>

    /**
     * 请求塔吊控制记录
     * deviceType 设备类型 crane unloading environment elevator
     */
    @GET("api/mobile/iotsurvey/{deviceType}/operation")
    fun requestCheckControlRecord(
            @Path("deviceType", encoded = true) deviceType: String,
            @Query("deviceId") towerId: String? = null,
            @Query("pageNum") pageNum: Int,
            @Query("pageSize") pageSize: Int = 20
    ): Flowable<DataResponse<List<CheckTowerRecordItem>>>

    /**
     * 请求设备数据分析
     * deviceType 设备类型 crane unloading environment elevator
     * paramType 设备参数类型
     * 塔机： 1:载重系数 2：回转角度 3：高度 4：幅度 5：倍率 6：控制方式 7：倾斜角度 8：解锁
     * 卸料平台： 1重量系数
     * 环境： 1:噪音 2:PM2.5 3:PM10 4:风速 5:风向 6:温度 7:湿度 8:气压 9:雨量 10:降尘
     * 升降机： 1: 运行速度 2：超载值 3：称重值
     *
     *  timeType:时间间隔类型  0:8分钟 1:30分钟 2:1小时
     */
    @GET("api/mobile/iotsurvey/{deviceType}/analysisdata")
    fun requestCheckDataAnalysis(
            @Path("deviceType", encoded = true) deviceType: String,
            @Query("deviceId") deviceId: String? = null,
            @Query("paramType") paramType: Int,
            @Query("timeType") timeType: Int
    ): Flowable<DataResponse<CheckDataAnalysisIndex>>

    /**
     * 请求设备预警记录
     * deviceType 设备类型 crane unloading environment elevator
     * paramType 设备参数类型
     * 塔机： 1:载重系数 2：回转角度 3：高度 4：幅度 5：倍率 6：控制方式 7：倾斜角度 8：解锁
     * 卸料平台： 1重量系数
     * 环境： 1:噪音 2:PM2.5 3:PM10 4:风速 5:风向 6:温度 7:湿度 8:气压 9:雨量 10:降尘
     * 升降机： 1: 运行速度 2：超载值 3：称重值
     *
     */
    @GET("api/mobile/iotsurvey/{deviceType}/warning")
    fun requestCheckDataWarning(
            @Path("deviceType", encoded = true) deviceType: String,
            @Query("deviceId") deviceId: String? = null,
            @Query("paramType") paramType: Int,
            @Query("pageNum") pageNum: Int,
            @Query("pageSize") pageSize: Int = 20
    ): Flowable<DataResponse<CheckDataWarningIndex>>

    /**
     * 请求设备总览
     */
    @GET("/api/mobile/iotsurvey")
    fun requestCheckDeviceIndex(): Flowable<DataResponse<CheckDeviceIndex>>

    /**
     * 请求升降机列表
     */
    @GET("api/mobile/iotsurvey/elevator")
    fun requestCheckLifterIndex(
            @Query("name") name: String? = null,
            @Query("pageNum") pageNum: Int,
            @Query("pageSize") pageSize: Int = 20
    ): Flowable<DataResponse<List<CheckLifterItem>>>

    /**
     * 请求升降机实时报警列表
     */
    @GET("api/mobile/iotsurvey/elevator/currentData")
    fun requestCheckLifterRealtime(@Query("deviceId") deviceId: String? = null): Flowable<DataResponse<CheckLifterRealtimeData>>

    /**
     * 请求环境实时报警列表
     */
    @GET("api/mobile/iotsurvey/environment/currentData")
    fun requestCheckEnvironmentRealtime(): Flowable<DataResponse<CheckEnvironmentRealtimeData>>

    /**
     * 请求环境天气
     */
    @GET("api/mobile/iotsurvey/environment/weather")
    fun requestCheckEnvironmentWeather(): Flowable<DataResponse<List<CheckEnvironmentWeather>>>

    /**
     * 请求卸料平台报警列表
     */
    @GET("api/mobile/iotsurvey/unloading")
    fun requestCheckDischargingIndex(
            @Query("name") name: String? = null,
            @Query("pageNum") pageNum: Int,
            @Query("pageSize") pageSize: Int = 20
    ): Flowable<DataResponse<List<CheckDischargingItem>>>

    /**
     * 请求卸料平台实时报警列表
     */
    @GET("api/mobile/iotsurvey/unloading/currentData")
    fun requestCheckDischargeRealtime(@Query("deviceId") deviceId: String? = null): Flowable<DataResponse<CheckDischargeRealtimeData>>


    /**
     * 请求消息列表
     */
    @GET("api/mobile/v1/news/pages")
    fun requestMessageIndex(
            @Query("pageNum") pageNum: Int,
            @Query("pageSize") pageSize: Int = 20
    ): Flowable<DataResponse<CommonList<MessageItem>>>

    /**
     * 消息反馈
     */
    @POST("api/mobile/v1/news/feedback")
    fun sendMessageFeedback(@Body map: Map<String, String>): Flowable<BaseResponse>

    /**
     * 请求监控点位列表
     */
    @GET("api/mobile/device/monitor/mount/point/list")
    fun requestMonitorPoints(
            @Query("projectId") projectId: String? = null,
            @Query("isShowOther") showOther:Int?
    ): Flowable<DataResponse<List<MonitorPoint>>>


    /**
     * 请求监控点位列表
     */
    @GET("api/mobile/monitor/point/list")
    fun requestMonitorIndexPoints(
            @Query("projectId") projectId: String? = null
    ): Flowable<DataResponse<List<MonitorPoint>>>

    /**
     * 请求监控列表
     */
    @GET("api/mobile/v2/monitor/list")
    fun requestMonitorIndex(
            @Query("projectId") projectId: String? = null,
            @Query("pointId") pointId: String? = null,
            @Query("pageNum") pageNum: Int,
            @Query("pageSize") pageSize: Int = 20,
    ): Flowable<DataResponse<MonitorIndex>>

    /**
     * 请求企业端监控列表
     */
    @GET("api/mobile/v2/enterprise/project/monitor/list")
    fun requestMonitorIndexEnterprise(
            @Query("projectId") projectId: String? = null,
            @Query("pageNum") pageNum: Int,
            @Query("pageSize") pageSize: Int = 20,
    ): Flowable<DataResponse<MonitorIndex>>

    /**
     * 获取nvr通道号
     */
    @GET("api/mobile/v2/device/monitor/channelNo")
    fun requestNvrChannel(@Query("nvrId") nvrId: String?): Flowable<DataResponse<List<String>>>

    /**
     * 请求设备列表
     */
    @GET("api/mobile/device/list")
    fun requestDeviceIndex(@Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int = 20):
            Flowable<DataResponse<List<DeviceItem>>>

    /**
     * 解绑设备
     */
    @DELETE("api/mobile/device/{deviceType}")
    fun requestDeviceDelete(
            @Path("deviceType", encoded = true) deviceType: String,
            @QueryMap map: Map<String, Any?>
    ): Flowable<BaseResponse>

    /**
     * 绑定设备
     */
    @POST("api/mobile/device/{deviceType}")
    fun requestSpecialAdd(@Path("deviceType", encoded = true) deviceType: String, @Body api: ApiSpecialControl):
            Flowable<BaseResponse>

    /**
     * 请求设备详情
     * @param deviceType 设备类型 PM25 PM10 WINDSPEED WINDDIR TEMPERATURE HUMIDNESS PRESSURE  NOISE RAINFALL
     */
    @GET("api/mobile/device/{deviceType}")
    fun requestSpecialInfo(
            @Path("deviceType", encoded = true) deviceType: String,
            @Query("deviceId") deviceId: String?
    ): Flowable<DataResponse<SpecialInfo>>

    /**
     * 更新设备
     * @param deviceType 设备类型 PM25 PM10 WINDSPEED WINDDIR TEMPERATURE HUMIDNESS PRESSURE  NOISE RAINFALL
     */
    @PUT("api/mobile/device/{deviceType}")
    fun requestSpecialUpdate(
            @Path("deviceType", encoded = true) deviceType: String,
            @Body api: ApiSpecialControl
    ): Flowable<BaseResponse>

    /**
     * 获取钢丝绳列表
     */
    @GET("api/mobile/device/unloading/wirerope")
    fun requestWireRopeList(
            @Query("deviceId") deviceId: String?,
            @Query("pageNum") pageNum: Int,
            @Query("pageSize") pageSize: Int = 20
    ): Flowable<DataResponse<List<WireRopeItem>>>

    /**
     * 更新钢丝绳
     */
    @PUT("api/mobile/device/unloading/wirerope")
    fun requestWireRopeUpdate(@Body api: ApiWireRopeControl): Flowable<BaseResponse>

    /**
     * 新增钢丝绳
     */
    @POST("api/mobile/device/unloading/wirerope")
    fun requestWireRopeAdd(@Body api: ApiWireRopeControl): Flowable<BaseResponse>

    /**
     * 解绑钢丝绳
     */
    @DELETE("api/mobile/device/unloading/wirerope")
    fun requestWireRopeDelete(@Query("deviceId") deviceId: String?): Flowable<BaseResponse>


    /**
     * 截取封面
     * monitorId 摄像头id
     */
    @POST("api/mobile/monitor/capture")
    fun captureCoverImage(@Body map: Map<String, String>): Flowable<BaseResponse>

}
