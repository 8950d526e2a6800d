/*
 * Declares the Retrofit HTTP endpoints behind the home workbench and the enterprise dashboards:
 * teams, projects, rosters, suppliers, inspections, leadership and IoT device, warning and online
 * statistics. Every method returns an RxJava Flowable, so no request is sent until it is
 * subscribed, and each new subscription sends it again. Most replies arrive as a DataResponse
 * around the payload type, while requestModuleOperate and quitTeam get a bare BaseResponse. A
 * nullable @Query argument that is null, including the many null defaults, is left out of the URL,
 * so requestInspectionDetail(projectId = "p1") requests only ?projectId=p1.
 */
package com.pelnevik.building.home.data.net

import com.pelnevik.building.common.data.net.BaseResponse
import com.pelnevik.building.common.data.net.DataResponse
import com.pelnevik.building.common.data.protocol.CommonList
import com.pelnevik.building.common.data.protocol.TokenInfo
import com.pelnevik.building.common.data.protocol.UserInfo
import com.pelnevik.building.home.data.api.ApiModuleOperate
import com.pelnevik.building.home.data.api.ApiSwitchTeam
import com.pelnevik.building.home.data.protocol.ConferenceCount
import com.pelnevik.building.home.data.protocol.EnterpriseGeneral
import com.pelnevik.building.home.data.protocol.EnterpriseInspectionItem
import com.pelnevik.building.home.data.protocol.EnterpriseIot
import com.pelnevik.building.home.data.protocol.EnterpriseIotDeviceItem
import com.pelnevik.building.home.data.protocol.EnterpriseIotWarning
import com.pelnevik.building.home.data.protocol.EnterpriseIotWarningItem
import com.pelnevik.building.home.data.protocol.EnterpriseLeadIndex
import com.pelnevik.building.home.data.protocol.EnterpriseMonitorOnlineItem
import com.pelnevik.building.home.data.protocol.EnterpriseProjectDetail
import com.pelnevik.building.home.data.protocol.EnterpriseRoster
import com.pelnevik.building.home.data.protocol.EnterpriseRosterDetail
import com.pelnevik.building.home.data.protocol.EnterpriseRosterIndex
import com.pelnevik.building.home.data.protocol.HomeIndex
import com.pelnevik.building.home.data.protocol.HomeProjectIndex
import com.pelnevik.building.home.data.protocol.HomeProjectItem
import com.pelnevik.building.home.data.protocol.HomeTeamCate
import com.pelnevik.building.home.data.protocol.InspectionDetail
import com.pelnevik.building.home.data.protocol.IotMonitorProjectItem
import com.pelnevik.building.home.data.protocol.ProjectDetail
import com.pelnevik.building.home.data.protocol.RosterBaseInfo
import com.pelnevik.building.home.data.protocol.SupplierIndex
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

@JvmSuppressWildcards
interface AppApis {

    /**
     * 切换班组
     */
    @GET("api/mobile/v1/team/switch")
    fun switchTeam(
        @Query("teamId") teamId: String
    ): Flowable<DataResponse<UserInfo>>

    /**
     * 首页数据
     */
    @GET("api/mobile/v2/project/workbench")
    fun requestHomeIndex(
        @Query("searchProject") searchProject: Boolean
    ): Flowable<DataResponse<HomeIndex>>

    /**
     * 班组列表
     */
    @GET("api/mobile/v1/team/list")
    fun requestTeamList(): Flowable<DataResponse<List<HomeTeamCate>>>

    /**
     * 项目看板
     */
    @GET("api/mobile/v1/project/info")
    fun requestProjectBoard(): Flowable<DataResponse<ProjectDetail>>

    /**
     * 记录模块操作
     */
    @Headers("CONNECT_TIMEOUT:500", "READ_TIMEOUT:500", "WRITE_TIMEOUT:500")
    @POST("api/mobile/v1/operate/record")
    fun requestModuleOperate(
        @Body api: ApiModuleOperate
    ): Flowable<BaseResponse>

    /**
     * 退出班组
     */
    @POST("api/mobile/v1/user/team/quit")
    fun quitTeam(
        @Body switchTeam: ApiSwitchTeam
    ): Flowable<BaseResponse>

    /**
     * 企业项目统计
     */
    @GET("api/mobile/v1/enterprise/workbench")
    fun requestEnterpriseIndex(): Flowable<DataResponse<EnterpriseGeneral>>

    /**
     * 物联网监控设备列表
     */
    @GET("api/mobile/v1/enterprise/iotsurvey/device/list")
    fun requestIotMonitorFilter(
        @Query("state") state: Int? = null,
        @Query("deviceType") deviceType: Int? = null,
        @Query("sort") sort: Int? = null,
        @Query("projectId") projectId: String? = null
    ): Flowable<DataResponse<List<IotMonitorProjectItem>>>

    /**
     * 物联网设备统计
     */
    @GET("api/mobile/v2/enterprise/iotsurvey/device/statistics")
    fun requestEnterpriseIot(
        @Query("projectId") projectId: String? = null
    ): Flowable<DataResponse<EnterpriseIot>>

    /**
     * 农民工实名
     */
    @POST("api/mobile/labor/enterprise/statistic/getRosterStatistic")
    fun requestEnterpriseRoster(
        @Body map: Map<String, String>
    ): Flowable<DataResponse<EnterpriseRoster>>

    /**
     * 企业视频会议统计
     */
    @GET("api/mobile/v1/enterprise/videomeeting/statistics")
    fun requestEnterpriseConference(): Flowable<DataResponse<ConferenceCount>>

    /**
     * 待审核人员数量
     */
    @POST("api/mobile/labor/project/roster/v1_1/underReviewCount")
    fun requestUnderReviewCount(
        @Body map: Map<String, String>
    ): Flowable<DataResponse<RosterBaseInfo>>

    /**
     * 按项目统计人员
     */
    @GET("api/mobile/labor/enterprise/statistic/getStatisticByProject")
    fun requestEnterpriseRosterDetail(
        @QueryMap map: Map<String, String>
    ): Flowable<DataResponse<EnterpriseRosterDetail>>

    /**
     * 人员统计
     */
    @POST("api/mobile/labor/enterprise/statistic/getRosterStatisticDetail")
    fun requestEnterpriseRosterIndex(
        @Body map: Map<String, String>
    ): Flowable<DataResponse<EnterpriseRosterIndex>>

    /**
     * 供应商统计
     */
    @GET("api/mobile/labor/enterprise/supplier/getCount")
    fun requestEnterpriseSupplierCount(): Flowable<DataResponse<SupplierIndex>>

    /**
     * 项目详情
     */
    @GET("api/mobile/v1/enterprise/project/details")
    fun requestProjectDetail(
        @Query("projectId") projectId: String? = null,
    ): Flowable<DataResponse<EnterpriseProjectDetail>>

    /**
     * 项目组
     */
    @GET("api/mobile/v1/enterprise/project/getNextEnterprises")
    fun requestProjectGroup(
        @QueryMap map: Map<String, Any>,
    ): Flowable<DataResponse<HomeProjectIndex>>

    /**
     * 项目列表
     */
    @GET("api/mobile/v1/enterprise/project/paged")
    fun requestProjectList(
        @QueryMap map: Map<String, Any>,
    ): Flowable<DataResponse<CommonList<HomeProjectItem>>>

    /**
     * 项目访问令牌
     */
    @GET("api/mobile/v1/enterprise/project/visit/token")
    fun requestProjectToken(
        @Query("projectId") projectId: String?,
    ): Flowable<DataResponse<TokenInfo>>

    /**
     * 企业检查列表
     */
    @GET("api/mobile/inspect/app/enterprise/list")
    fun requestEnterpriseInspection(
        @Query("projectId") projectId: String? = null
    ): Flowable<DataResponse<MutableList<EnterpriseInspectionItem>>>

    /**
     * 企业综合
     */
    @GET("api/mobile/inspect/app/enterprise/comprehensive")
    fun requestEnterpriseComprehensive(
        @Query("projectId") projectId: String? = null
    ): Flowable<DataResponse<MutableList<EnterpriseInspectionItem>>>

    /**
     * 检查结果详情
     */
    @GET("api/mobile/inspect/app/enterprise/getResultOfInspect")
    fun requestInspectionDetail(
        @Query("projectId") projectId: String? = null,
        @Query("type") type: Int? = null
    ): Flowable<DataResponse<InspectionDetail>>

    /**
     * 项目经理
     */
    @GET("api/mobile/inspect/app/enterprise/findPmMenu")
    fun requestEnterpriseManagement(): Flowable<DataResponse<MutableList<EnterpriseInspectionItem>>>

    /**
     * 领导班子
     */
    @GET("api/mobile/v2/lead/shift/overview")
    fun requestEnterpriseLeader(): Flowable<DataResponse<EnterpriseLeadIndex>>

    /**
     * 物联网警告统计
     */
    @GET("api/mobile/v1/enterprise/iotsurvey/warning/statistics")
    fun requestEnterpriseIotWarning(
        @Query("projectId") projectId: String? = null,
    ): Flowable<DataResponse<EnterpriseIotWarning>>

    /**
     * 物联网警告分析
     */
    @GET("api/mobile/v1/enterprise/iotsurvey/warning/analysis")
    fun requestEnterpriseIotWarningAnalysis(
        @Query("timeType") timeType: Int? = null,
        @Query("projectId") projectId: String? = null,
    ): Flowable<DataResponse<List<EnterpriseIotWarningItem>>>

    /**
     * 物联网在线分析
     */
    @GET("api/mobile/v1/enterprise/iotsurvey/online/analysis")
    fun requestEnterpriseIotOnlineAnalysis(
        @Query("deviceType") deviceType: Int? = 0,
    ): Flowable<DataResponse<List<EnterpriseIotDeviceItem>>>

    @POST("api/mobile/v1/enterprise/iotsurvey/device/monitor/statistics")
    fun requestEnterpriseMonitorOnlineAnalysis(
        @Body map: Map<String, Any>
    ): Flowable<DataResponse<List<EnterpriseMonitorOnlineItem>>>

    /**
     * 人员核查
     */
    @POST("api/mobile/labor/project/register/personnelInspection")
    fun requestPersonnelInspection(
        @Body map: Map<String, String>
    ): Flowable<DataResponse<RosterBaseInfo>>
}
