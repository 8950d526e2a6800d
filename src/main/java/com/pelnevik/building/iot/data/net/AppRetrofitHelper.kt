/*
 * Adapts the injected AppApis service for the rest of the app and returns each service Flowable
 * unchanged, adding no mapping, error handling or threading. Most methods only forward their
 * arguments. The helper's own work is unpacking ApiPage and ApiMonitorList into their pageNum,
 * projectId and pointId fields, and turning integer device types into name strings through the
 * private iotDeviceName extension. It also wraps single ids into one-entry maps and picks between
 * two service calls for device deletion and for the monitor list. The service reference is the
 * only state, so calls need no set order, and nullable ids are forwarded as null rather than
 * rejected.
 */
package com.pelnevik.building.iot.data.net

import com.pelnevik.building.common.data.api.ApiPage
import com.pelnevik.building.common.data.net.BaseResponse
import com.pelnevik.building.common.data.net.DataResponse
import com.pelnevik.building.common.data.protocol.CommonList
import com.pelnevik.building.common.data.protocol.XiaoSaToken
import com.pelnevik.building.iot.data.api.ApiDeviceAdd
import com.pelnevik.building.iot.data.api.ApiMonitorList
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

import javax.inject.Inject

/**
 * 物联接口网络请求帮助类
 */
class AppRetrofitHelper @Inject constructor(private val mApiService: AppApis) {

    //<editor-fold desc="Common">
    /**
     * 设备类型转换为接口路径中的设备名称
     */
    private fun Int.iotDeviceName(): String {
        // The result is the first argument of every type-keyed service call (control records,
        // running, analysis, warning, delete and special-device calls). Any type outside 1..9,
        // such as 0, a negative number or 10, takes the else branch. No caller here checks the
        // result before forwarding it, so an unknown type still reaches the service.
        return when (this) {
            // Types 1 and 2 share one name, so the name alone cannot tell them apart.
            // requestDeviceDelete therefore never converts them through this function: it sends
            // them to the monitor delete call and uses an isNvr flag to tell them apart.
            1, 2 -> "monitor"
            // Types 3 through 9 each map to their own name. For example, requestCheckDataAnalysis
            // with deviceType 5 calls the service with "unloading" followed by the id, paramType
            // and timeType.
            3 -> "crane"
            4 -> "elevator"
            5 -> "unloading"
            6 -> "environment"
            7 -> "highFormWork"
            8 -> "pit"
            9 -> "tunnel"
            else -> ""
        }
    }
    //</editor-fold>

    //<editor-fold desc="智慧安监 接口">

    /**
     * 首页: 设备数量
     */
    fun requestCheckDeviceIndex(): Flowable<DataResponse<CheckDeviceIndex>> =
        mApiService.requestCheckDeviceIndex()

    /**
     * 塔机总览: 列表
     */
    fun requestCheckTowerIndex(name: String? = null, apiPage: ApiPage): Flowable<DataResponse<List<CheckTowerItem>>> =
        mApiService.requestCheckTowerIndex(name, apiPage.pageNum)

    /**
     * 塔机总览: 基础信息
     */
    fun requestCheckTowerBaseInfo(towerId: String? = null): Flowable<DataResponse<CheckTowerDetail>> =
        mApiService.requestCheckTowerBaseInfo(towerId)

    /**
     * 塔机总览: 镜头列表
     */
    fun requestCheckTowerCamera(towerId: String? = null): Flowable<DataResponse<MonitorIndex>> =
        mApiService.requestCheckTowerCamera(towerId)

    /**
     * 塔机总览: 实时数据列表
     */
    fun requestCheckTowerRealtime(towerId: String? = null): Flowable<DataResponse<CheckTowerRealtimeData>> =
        mApiService.requestCheckTowerRealtime(towerId)

    /**
     * 塔机总览: 七大限位列表
     */
    fun requestCheckTowerLimit(towerId: String? = null): Flowable<DataResponse<CheckTowerLimitData>> =
        mApiService.requestCheckTowerLimit(towerId)

    /**
     * 塔机总览: 历史操作记录
     */
    fun requestCheckControlRecord(
        towerId: String? = null,
        deviceType: Int,
        pageNum: Int = 1
    ): Flowable<DataResponse<List<CheckTowerRecordItem>>> =
        mApiService.requestCheckControlRecord(deviceType.iotDeviceName(), towerId, pageNum)

    /**
     * 升降机: 列表
     */
    fun requestCheckLifterIndex(name: String? = null, apiPage: ApiPage): Flowable<DataResponse<List<CheckLifterItem>>> =
        mApiService.requestCheckLifterIndex(name, apiPage.pageNum)

    /**
     * 升降机: 实时数据列表
     */
    fun requestCheckLifterRealtime(deviceId: String? = null): Flowable<DataResponse<CheckLifterRealtimeData>> =
        mApiService.requestCheckLifterRealtime(deviceId)

    /**
     * 卸料平台: 列表
     */
    fun requestCheckDischargingIndex(name: String? = null, apiPage: ApiPage): Flowable<DataResponse<List<CheckDischargingItem>>> =
        mApiService.requestCheckDischargingIndex(name, apiPage.pageNum)

    /**
     * 卸料平台: 实时数据列表
     */
    fun requestCheckDischargeRealtime(deviceId: String? = null): Flowable<DataResponse<CheckDischargeRealtimeData>> =
        mApiService.requestCheckDischargeRealtime(deviceId)

    /**
     * 环境监测: 实时数据
     */
    fun requestCheckEnvironmentRealtime(): Flowable<DataResponse<CheckEnvironmentRealtimeData>> =
        mApiService.requestCheckEnvironmentRealtime()

    /**
     * 环境监测: 天气数据
     */
    fun requestCheckEnvironmentWeather(): Flowable<DataResponse<List<CheckEnvironmentWeather>>> =
        mApiService.requestCheckEnvironmentWeather()

    /**
     * 在线反馈: 消息列表
     */
    fun requestMessageIndex(apiPage: ApiPage): Flowable<DataResponse<CommonList<MessageItem>>> =
        mApiService.requestMessageIndex(apiPage.pageNum)

    /**
     * 在线反馈: 已反馈未读处理
     */
    fun sendMessageFeedback(newsId: String): Flowable<BaseResponse> =
        mApiService.sendMessageFeedback(mapOf("newsId" to newsId))

    /**
     * 异常告警-设备类型
     */
    fun requestCheckDeviceRunning(deviceId: String? = null, deviceType: Int, pageNum: Int = 1): Flowable<DataResponse<CheckRunningIndex>> =
        mApiService.requestCheckDeviceRunning(deviceType.iotDeviceName(), deviceId, pageNum)

    /**
     * 数据分析
     */
    fun requestCheckDataAnalysis(deviceId: String? = null, deviceType: Int, paramType: Int, timeType: Int): Flowable<DataResponse<CheckDataAnalysisIndex>> =
        mApiService.requestCheckDataAnalysis(deviceType.iotDeviceName(), deviceId, paramType, timeType)

    /**
     * 历史告警数据
     */
    fun requestCheckDataWarning(deviceId: String? = null, deviceType: Int, paramType: Int, pageNum: Int): Flowable<DataResponse<CheckDataWarningIndex>> =
        mApiService.requestCheckDataWarning(deviceType.iotDeviceName(), deviceId, paramType, pageNum)
    //</editor-fold>

    //<editor-fold desc="设备统一管理 接口">

    /**
     * 设备管理列表接口
     */
    fun requestDeviceIndex(apiPage: ApiPage): Flowable<DataResponse<List<DeviceItem>>> =
        mApiService.requestDeviceIndex(apiPage.pageNum)

    /**
     * 设备删除接口
     */
    fun requestDeviceDelete(deviceId: String?, deviceType: Int): Flowable<BaseResponse> {
        // The map's value type is Any? so that the Int isNvr flag can be added on the monitor
        // branch. The map is mutable for the same reason. A null deviceId is stored as a null
        // value under the "deviceId" key rather than being left out.
        val map = mutableMapOf<String, Any?>("deviceId" to deviceId)
        // Only types 1 and 2 skip this branch. Every other value goes to the generic delete call,
        // including values that iotDeviceName does not map. For example, deviceType 4 calls
        // requestDeviceDelete("elevator", {deviceId}).
        if (deviceType != 1 && deviceType != 2) {
            // The body here holds only deviceId, because the device name already tells the service
            // which kind of device to delete.
            return mApiService.requestDeviceDelete(deviceType.iotDeviceName(), map)
        }
        // 监控类设备走监控删除接口，类型 1 为 NVR
        map["isNvr"] = if (deviceType == 1) 1 else 0
        // The monitor delete call receives no device name; the isNvr value carries the distinction
        // instead. For example, deviceType 1 sends {deviceId, isNvr=1} and deviceType 2 sends
        // {deviceId, isNvr=0}.
        return mApiService.requestMonitorDelete(map)
    }

    /**
     * 设备详情接口
     */
    fun requestDeviceInfo(deviceId: String? = null, isNvr: Int = 0): Flowable<DataResponse<DeviceInfo>> =
        mApiService.requestDeviceInfo(deviceId, isNvr)
    //</editor-fold>

    //<editor-fold desc="设备公共数据 接口（常用数据）">

    /**
     * 获取统一认证平台token
     */
    fun requestIotAuthToken(): Flowable<DataResponse<XiaoSaToken>> =
        mApiService.requestIotAuthToken()
    //</editor-fold>

    //<editor-fold desc="物联设备专用(NVR) 接口">

    /**
     * 通道配置: 查询数据
     */
    fun requestNvrChannel(nvrId: String?): Flowable<DataResponse<List<String>>> =
        mApiService.requestNvrChannel(nvrId)
    //</editor-fold>

    //<editor-fold desc="设备监控 接口">

    /**
     * 监控列表
     */
    fun requestMonitorIndex(apiPage: ApiMonitorList, mainType: Int = 1): Flowable<DataResponse<MonitorIndex>> =
        if (mainType == 1) {
            // A mainType of 1, which is also the default, is the only case that sends pointId, so
            // any point filter applies only on this branch.
            mApiService.requestMonitorIndex(apiPage.projectId, apiPage.pointId, apiPage.pageNum)
        } else {
            // Every other mainType, such as 0 or 2, lands here. This branch sends just projectId
            // and pageNum, so apiPage.pointId is ignored even when it is set.
            mApiService.requestMonitorIndexEnterprise(apiPage.projectId, apiPage.pageNum)
        }

    /**
     * 监控摄像头位置列表
     */
    fun requestMonitorIndexPoints(projectId: String? = null): Flowable<DataResponse<List<MonitorPoint>>> =
        mApiService.requestMonitorIndexPoints(projectId)

    /**
     * 监控：监控点摄像头
     */
    fun requestMonitorPoints(projectId: String? = null, showOther: Int? = null): Flowable<DataResponse<List<MonitorPoint>>> =
        mApiService.requestMonitorPoints(projectId, showOther)

    /**
     * 设备编辑接口（多类型）
     */
    fun requestMonitorUpdate(addDevice: ApiDeviceAdd): Flowable<DataResponse<MonitorResult>> =
        mApiService.requestMonitorUpdate(addDevice)

    /**
     * 获取摄像头清晰度列表
     */
    fun requestMonitorVideoLevel(monitorId: String?): Flowable<DataResponse<MonitorVideoLevel>> =
        mApiService.requestMonitorVideoLevel(monitorId)

    /**
     * 设备新增接口（多类型）
     */
    fun requestMonitorAdd(addDevice: ApiDeviceAdd): Flowable<DataResponse<MonitorResult>> =
        mApiService.requestMonitorAdd(addDevice)

    /**
     * 监控封面截取
     */
    fun captureCoverImage(monitorId: String): Flowable<BaseResponse> =
        mApiService.captureCoverImage(mapOf("monitorId" to monitorId))

    //</editor-fold>

    //<editor-fold desc="专项设备接口">

    /**
     * 特种设备新增接口
     *
     * @param addDevice 数据包装类
     * @param deviceType 设备类型
     */
    fun requestSpecialAdd(addDevice: ApiSpecialControl, deviceType: Int): Flowable<BaseResponse> =
        mApiService.requestSpecialAdd(deviceType.iotDeviceName(), addDevice)

    /**
     * 特种设备详情信息
     * @param deviceId 设备ID
     * @param deviceType 设备类型
     */
    fun requestSpecialInfo(deviceId: String? = null, deviceType: Int): Flowable<DataResponse<SpecialInfo>> =
        mApiService.requestSpecialInfo(deviceType.iotDeviceName(), deviceId)

    /**
     * 特种设备编辑接口
     * @param addDevice 数据包装类
     * @param deviceType 设备类型
     */
    fun requestSpecialUpdate(addDevice: ApiSpecialControl, deviceType: Int): Flowable<BaseResponse> =
        mApiService.requestSpecialUpdate(deviceType.iotDeviceName(), addDevice)
    //</editor-fold>

    //<editor-fold desc="钢丝绳管理接口">

    /**
     * 钢丝绳列表
     */
    fun requestWireRopeList(deviceId: String?, pageNum: Int): Flowable<DataResponse<List<WireRopeItem>>> =
        mApiService.requestWireRopeList(deviceId, pageNum)

    /**
     * 钢丝绳新增接口
     */
    fun requestWireRopeAdd(addDevice: ApiWireRopeControl): Flowable<BaseResponse> = mApiService.requestWireRopeAdd(addDevice)

    /**
     * 钢丝绳删除接口
     */
    fun requestWireRopeDelete(deviceId: String?): Flowable<BaseResponse> = mApiService.requestWireRopeDelete(deviceId)

    /**
     * 钢丝绳编辑接口
     */
    fun requestWireRopeUpdate(addDevice: ApiWireRopeControl): Flowable<BaseResponse> = mApiService.requestWireRopeUpdate(addDevice)
    //</editor-fold>
}
