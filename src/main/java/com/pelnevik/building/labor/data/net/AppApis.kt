/*
 * Declares the labor app's HTTP endpoints for Retrofit, one method per server call. The endpoints
 * cover roster, registration, approval, attendance, salary, training, device, region, blacklist
 * and access-control calls. Calls that return data produce a Flowable of DataResponse wrapping the
 * payload type, and calls that only report an outcome produce a Flowable of BaseResponse. Most
 * paths are relative and resolve against the Retrofit base URL. The few paths with a leading slash
 * resolve from the host root instead. The device and mobileAttendance calls put the action in a
 * @Path segment, so callers choose the operation by the string they pass.
 */
package com.pelnevik.building.labor.data.net

import com.pelnevik.building.common.data.api.ApiPage
import com.pelnevik.building.common.data.net.BaseResponse
import com.pelnevik.building.common.data.net.DataResponse
import com.pelnevik.building.common.data.protocol.AreaIndex
import com.pelnevik.building.common.data.protocol.CommonDetectBean
import com.pelnevik.building.common.data.protocol.MultiFaceDetectResult
import com.pelnevik.building.common.data.protocol.TokenInfo
import com.pelnevik.building.common.data.protocol.UserRoleInfo
import com.pelnevik.building.labor.data.api.ApiAccessList
import com.pelnevik.building.labor.data.api.ApiAgreementList
import com.pelnevik.building.labor.data.api.ApiAttendance
import com.pelnevik.building.labor.data.api.ApiAttendanceCheck
import com.pelnevik.building.labor.data.api.ApiBlacklist
import com.pelnevik.building.labor.data.api.ApiDetectUpload
import com.pelnevik.building.labor.data.api.ApiExamine
import com.pelnevik.building.labor.data.api.ApiExamineMulti
import com.pelnevik.building.labor.data.api.ApiOcrCheck
import com.pelnevik.building.labor.data.api.ApiPresentAttachmentList
import com.pelnevik.building.labor.data.api.ApiPresentList
import com.pelnevik.building.labor.data.api.ApiPresentRosterList
import com.pelnevik.building.labor.data.api.ApiPresentSalary
import com.pelnevik.building.labor.data.api.ApiRegionAdd
import com.pelnevik.building.labor.data.api.ApiRegisterFill
import com.pelnevik.building.labor.data.api.ApiRegisterFillOverseas
import com.pelnevik.building.labor.data.api.ApiRosterDetailSalary
import com.pelnevik.building.labor.data.api.ApiRosterList
import com.pelnevik.building.labor.data.api.ApiSalaryDocument
import com.pelnevik.building.labor.data.api.ApiSalaryIndex
import com.pelnevik.building.labor.data.api.ApiSalaryPayroll
import com.pelnevik.building.labor.data.api.ApiSalarySignedPayroll
import com.pelnevik.building.labor.data.api.ApiTodayAttendance
import com.pelnevik.building.labor.data.api.ApiTrainingAdd
import com.pelnevik.building.labor.data.api.ApiTrainingIndex
import com.pelnevik.building.labor.data.api.ApiTrainingModify
import com.pelnevik.building.labor.data.api.ApiTrainingType
import com.pelnevik.building.labor.data.api.ApiTrainingTypeAdd
import com.pelnevik.building.labor.data.api.ApiWageComplaint
import com.pelnevik.building.labor.data.protocol.DictionaryGroup
import com.pelnevik.building.labor.data.protocol.DictionaryItem
import com.pelnevik.building.labor.data.protocol.LaborAgeCheck
import com.pelnevik.building.labor.data.protocol.LaborAgreementItem
import com.pelnevik.building.labor.data.protocol.LaborAttendanceRecordIndex
import com.pelnevik.building.labor.data.protocol.LaborAttendanceRecordItem
import com.pelnevik.building.labor.data.protocol.LaborBadgeCount
import com.pelnevik.building.labor.data.protocol.LaborBlacklistItem
import com.pelnevik.building.labor.data.protocol.LaborCareer
import com.pelnevik.building.labor.data.protocol.LaborCredentialsType
import com.pelnevik.building.labor.data.protocol.LaborDetailInfo
import com.pelnevik.building.labor.data.protocol.LaborDeviceCount
import com.pelnevik.building.labor.data.protocol.LaborDeviceItem
import com.pelnevik.building.labor.data.protocol.LaborDictionary
import com.pelnevik.building.labor.data.protocol.LaborExamineInfo
import com.pelnevik.building.labor.data.protocol.LaborOcrResult
import com.pelnevik.building.labor.data.protocol.LaborOrganization
import com.pelnevik.building.labor.data.protocol.LaborPermissionCheck
import com.pelnevik.building.labor.data.protocol.LaborPresentDetail
import com.pelnevik.building.labor.data.protocol.LaborPresentGroup
import com.pelnevik.building.labor.data.protocol.LaborPresentIndex
import com.pelnevik.building.labor.data.protocol.LaborPresentItem
import com.pelnevik.building.labor.data.protocol.LaborPresentSalary
import com.pelnevik.building.labor.data.protocol.LaborPresentStatistics
import com.pelnevik.building.labor.data.protocol.LaborRegionItem
import com.pelnevik.building.labor.data.protocol.LaborRosterAttendanceItem
import com.pelnevik.building.labor.data.protocol.LaborRosterCertificateItem
import com.pelnevik.building.labor.data.protocol.LaborRosterFace
import com.pelnevik.building.labor.data.protocol.LaborRosterIndex
import com.pelnevik.building.labor.data.protocol.LaborRosterInfo
import com.pelnevik.building.labor.data.protocol.LaborRosterPersonIndex
import com.pelnevik.building.labor.data.protocol.LaborRosterPersonItem
import com.pelnevik.building.labor.data.protocol.LaborRosterSalary
import com.pelnevik.building.labor.data.protocol.LaborRosterTraining
import com.pelnevik.building.labor.data.protocol.LaborSalaryDocument
import com.pelnevik.building.labor.data.protocol.LaborSalaryOrganization
import com.pelnevik.building.labor.data.protocol.LaborSalaryPayroll
import com.pelnevik.building.labor.data.protocol.LaborSalaryPayrollDownload
import com.pelnevik.building.labor.data.protocol.LaborSalaryProcess
import com.pelnevik.building.labor.data.protocol.LaborTrainingOrganization
import com.pelnevik.building.labor.data.protocol.LaborTrainingRecord
import com.pelnevik.building.labor.data.protocol.LaborTrainingStatistics
import com.pelnevik.building.labor.data.protocol.LaborTrainingType
import com.pelnevik.building.labor.data.protocol.LaborWageComplaintDetail
import com.pelnevik.building.labor.data.protocol.LaborWarningConfig

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

@JvmSuppressWildcards
interface AppApis {

    /**
     * 获取用户角色信息
     */
    @GET("api/mobile/v2/mine/role")
    fun requestRoleInfo(): Flowable<DataResponse<UserRoleInfo>>

    /**
     * 获取项目TOKEN
     * @param projectId 项目ID
     */
    @GET("api/mobile/v1/enterprise/project/visit/token")
    fun requestProjectToken(@Query("projectId") projectId: String?): Flowable<DataResponse<TokenInfo>>

    /**
     * 查询实名制基础信息
     * @param laborId 劳务人员ID
     * @param projectId 项目ID
     */
    @GET("api/mobile/labor/project/roster/getDetail")
    fun requestRosterLaborInfo(@Query("uuid") laborId: String, @Query("projectUuid") projectId: String? = null): Flowable<DataResponse<LaborRosterInfo>>

    /**
     * 获取字典
     */
    @GET("api/mobile/labor/project/register/v1_1/getPropertiesForChoose")
    fun requestDictionary(): Flowable<DataResponse<LaborDictionary>>

    /**
     * 获取境外字典
     */
    @GET("api/mobile/labor/project/register/getOverseasPropertiesForChoose")
    fun requestOverseasDictionary(): Flowable<DataResponse<LaborDictionary>>

    /**
     * 获取工种
     */
    @GET("api/mobile/labor/project/register/getWorktype")
    fun requestWorkTypeList(): Flowable<DataResponse<MutableList<DictionaryGroup>>>

    /**
     * 获取岗位
     */
    @GET("api/mobile/labor/project/register/getStation")
    fun requestStationList(): Flowable<DataResponse<MutableList<DictionaryGroup>>>

    /**
     * 获取实名制花名册列表
     */
    @POST("api/mobile/labor/project/roster/listPageRosterByOrgnation")
    fun requestRosterList(@Body rosterList: ApiRosterList): Flowable<DataResponse<LaborRosterPersonIndex>>

    /**
     * 获取登记审批退回详情
     * @param applicantId 申请人ID
     */
    @GET("api/mobile/labor/project/register/getApprovalDetail")
    fun getApprovalRejectDetail(@Query("uuid") applicantId: String, @Query("type") type: Int): Flowable<DataResponse<LaborDetailInfo>>

    /**
     * 获取待审核数量
     */
    @POST("api/mobile/labor/project/roster/v1_1/underReviewCount")
    fun requestUnderReviewCount(@Body map: Map<String, String>): Flowable<DataResponse<LaborBadgeCount>>

    /**
     * 获取实名制考勤记录
     */
    @POST("api/mobile/labor/project/roster/v1_1/attendanceRecordListPage")
    fun requestRosterAttendance(@Body apiAttendance: ApiAttendance): Flowable<DataResponse<List<LaborRosterAttendanceItem>>>

    /**
     * 获取实名制工资详细数据
     */
    @POST("api/mobile/labor/project/roster/v1_1/getSalaryDetailList")
    fun requestRosterSalaryRecord(@Body record: ApiRosterDetailSalary): Flowable<DataResponse<LaborRosterSalary>>

    /**
     * 获取实名制组织
     */
    @POST("api/mobile/labor/project/roster/v1_1/getParentOrgnation")
    fun requestRosterIndex(@Body map: Map<String, Any>): Flowable<DataResponse<LaborRosterIndex>>

    /**
     * 获取下级实名制组织
     */
    @POST("api/mobile/labor/project/roster/v1_1/getOrgnationByParent")
    fun requestRosterOrganization(@Body map: Map<String, Any>): Flowable<DataResponse<LaborRosterIndex>>


    /**
     * 获取权限管理组织
     */
    @POST("api/mobile/labor/project/accessControl/getParentOrganization")
    fun requestAccessIndex(@Body map: Map<String, Any>): Flowable<DataResponse<LaborRosterIndex>>

    /**
     * 获取下级权限管理组织
     */
    @POST("api/mobile/labor/project/accessControl/getOrganizationByParent")
    fun requestAccessOrganization(@Body map: Map<String, Any>): Flowable<DataResponse<LaborRosterIndex>>

    /**
     * 获取组织架构
     */
    @GET("api/mobile/labor/project/register/v1_1/getOrgnationTree")
    fun requestOrganization(): Flowable<DataResponse<List<LaborOrganization>>>


    /**
     * 获取项目考勤记录
     */
    @POST("api/mobile/labor/project/attendanceRecord/listPage")
    fun requestProjectAttendance(@Body apiAttendance: ApiAttendance): Flowable<DataResponse<LaborAttendanceRecordIndex>>


    /**
     * 获取个人考勤记录
     */
    @POST("api/mobile/labor/project/mine/attendanceRecordlistPage")
    fun requestUserAttendance(@Body apiAttendance: ApiAttendance): Flowable<DataResponse<List<LaborAttendanceRecordItem>>>

    /**
     * 获取今日考勤记录
     */
    @POST("api/mobile/labor/project/todaySurvey/v1_2/attendanceRecordlistPage")
    fun requestPresentAttendance(@Body apiAttendance: ApiAttendance): Flowable<DataResponse<List<LaborAttendanceRecordItem>>>

    /**
     * 获取人员安全技术交底
     */
    @POST("api/mobile/labor/project/roster/mobileAttachmentList")
    fun requestRosterAgreementList(@Body rosterList: ApiAgreementList): Flowable<DataResponse<List<LaborAgreementItem>>>

    /**
     * 获取登记告警配置
     */
    @GET("api/mobile/labor/project/register/getWarningConfig")
    fun requestRegisterWarningConfig(): Flowable<DataResponse<LaborWarningConfig>>

    /**
     * 获取权限管理告警配置
     */
    @GET("api/mobile/labor/project/accessControl/getWarningConfig")
    fun requestAccessWarningConfig(): Flowable<DataResponse<LaborWarningConfig>>

    /***
     * 登记单位当前项目工资发放统计表
     */
    @GET("api/mobile/labor/project/salary/getSalaryFormOrg")
    fun requestSalaryOrganization(): Flowable<DataResponse<LaborSalaryOrganization>>

    /***
     * 获取薪资单位列表
     */
    @GET("api/mobile/labor/project/salary/getFilterOrg")
    fun requestSalaryOrganization(@Query("orgUuid") orgId: String?, @Query("salaryFormUuid") salaryUuid: String?): Flowable<DataResponse<LaborSalaryOrganization>>

    /***
     * 获取工资填报人员
     */
    @GET("api/mobile/labor/project/train/getOrgAndRosterList")
    fun requestSalaryFillPerson(): Flowable<DataResponse<LaborTrainingOrganization>>

    /***
     * 删除工资单
     */
    @GET("api/mobile/labor/project/salary/deleteSalaryForm")
    fun requestSalaryDelete(@Query("uuid") uuid: String?): Flowable<BaseResponse>

    /***
     * 工资详细列表
     */
    @POST("api/mobile/labor/project/salary/listPageForSalaryFormDetail")
    fun requestSalaryPayroll(@Body list: ApiSalaryPayroll): Flowable<DataResponse<MutableList<LaborSalaryPayroll>>>

    /***
     * 工资详细列表
     */
    @POST("api/mobile/labor/project/salary/listPageForSalaryFormDetail")
    fun requestSalaryPayrollFill(@Body list: ApiSalaryPayroll): Flowable<DataResponse<MutableList<LaborSalaryPayroll>>>

    /***
     * 工资审批通过
     */
    @GET("api/mobile/labor/project/salary/salaryFormExamine")
    fun requestSalaryPass(@Query("uuid") uuid: String?, @Query("state") state: Int?): Flowable<DataResponse<LaborSalaryProcess>>

    /***
     * 工资审批驳回
     */
    @GET("api/mobile/labor/project/salary/salaryFormReject")
    fun requestSalaryReject(@Query("uuid") uuid: String?): Flowable<DataResponse<LaborSalaryProcess>>

    /***
     * 上传工资单据凭证
     */
    @POST("api/mobile/labor/project/salary/uploadSalaryFormAttachment")
    fun uploadSalaryDocument(@Body document: ApiSalaryDocument): Flowable<BaseResponse>

    /***
     * 查询工资单据凭证
     */
    @GET("api/mobile/labor/project/salary/listForSalaryFormAttachment")
    fun requestSalaryDocument(@Query("uuid") uuid: String?): Flowable<DataResponse<List<LaborSalaryDocument>>>


    /***
     * 查询工资单据凭证
     */
    @POST("api/mobile/labor/enterprise/statistic/v1_2/listForSalaryFormAttachment")
    fun requestSalaryDocument(@Body map: Map<String, Any>): Flowable<DataResponse<List<LaborSalaryDocument>>>

    /***
     * 删除工资单据凭证
     */
    @GET("api/mobile/labor/project/salary/removeSalaryFormAttachment")
    fun deleteSalaryDocument(@Query("uuid") uuid: String?): Flowable<BaseResponse>

    /***
     * 工资单完成
     */
    @GET("api/mobile/labor/project/salary/fileUploadComplete")
    fun requestSalaryDocumentComplete(@Query("uuid") uuid: String?): Flowable<DataResponse<LaborSalaryProcess>>

    /***
     * 工资审批列表
     */
    @POST("api/mobile/labor/project/salary/listPageForSalaryForm")
    fun requestSalaryIndex(@Body list: ApiSalaryIndex): Flowable<DataResponse<MutableList<LaborSalaryProcess>>>

    /***
     * 下载已签名工资单
     */
    @POST("api/mobile/labor/project/salary/downloadPdfForSalaryFormDetail")
    fun requestSalarySignedPayroll(@Body signedPayroll: ApiSalarySignedPayroll): Flowable<DataResponse<LaborSalaryPayrollDownload>>

    /**
     * 获取今日出勤岗位或工种
     */
    @POST("api/mobile/labor/project/todaySurvey/v1_3/getStationOrWrorktype")
    fun requestTodaySurveyType(@Body apiAttendance: ApiTodayAttendance): Flowable<DataResponse<MutableList<DictionaryItem>>>

    /**
     * 获取今日出勤信息
     */
    @POST("api/mobile/labor/project/todaySurvey/v1_3/attendanceRecordListPage")
    fun requestTodaySurveyAttendance(@Body apiAttendance: ApiTodayAttendance): Flowable<DataResponse<LaborAttendanceRecordIndex>>

    /**
     * 获取考勤信息
     */
    @GET("api/mobile/labor/project/todaySurvey/v1_3/all")
    fun requestPresentInfo(@Query("projectUuid") projectId: String? = null): Flowable<DataResponse<LaborPresentIndex>>

    /**
     * 获取考勤信息
     */
    @GET("api/mobile/labor/enterprise/statistic/v1_2/all")
    fun requestPresentInfoEnterprise(@Query("projectUuid") projectId: String? = null): Flowable<DataResponse<LaborPresentIndex>>


    /**
     * 获取企业项目工资列表
     */
    @POST("api/mobile/labor/enterprise/statistic/v1_2/listPageForProjectEstablished")
    fun requestPresentSalaryEnterprise(@Body list: ApiPresentSalary): Flowable<DataResponse<MutableList<LaborPresentSalary>>>

    /**
     * 获取考勤统计
     */
    @GET("api/mobile/labor/project/todaySurvey/v1_3/getStatistic")
    fun requestPresentStatistic(@Query("projectUuid") projectId: String? = null): Flowable<DataResponse<LaborPresentStatistics>>

    /**
     * 获取考勤统计
     */
    @GET("api/mobile/labor/enterprise/statistic/v1_2/getStatistic")
    fun requestPresentStatisticEnterprise(@Query("projectUuid") projectId: String? = null): Flowable<DataResponse<LaborPresentStatistics>>

    /**
     * 获取工种分类
     */
    @GET("api/mobile/labor/project/todaySurvey/v1_3/getWorktypeList")
    fun requestPresentWorkType(@Query("projectUuid") projectId: String? = null): Flowable<DataResponse<List<LaborPresentGroup>>>

    /**
     * 获取工种分类
     */
    @GET("api/mobile/labor/enterprise/statistic/v1_1/getWorktype")
    fun requestPresentWorkTypeEnterprise(@Query("projectUuid") projectId: String? = null): Flowable<DataResponse<List<LaborPresentGroup>>>


    /**
     * 获取项目组织今日考勤实名制人员数据
     */
    @POST("api/mobile/labor/project/todaySurvey/v1_3/getOrgnationList")
    fun requestPresentOrganization(@Body list: ApiPresentList): Flowable<DataResponse<MutableList<LaborPresentGroup>>>


    /**
     * 获取企业组织今日考勤实名制人员数据
     */
    @POST("api/mobile/labor/enterprise/statistic/v1_2/getProjectList")
    fun requestPresentOrganizationEnterprise(@Body list: ApiPresentList): Flowable<DataResponse<MutableList<LaborPresentGroup>>>

    /**
     * 获取项目组织今日考勤实名制人员数据
     */
    @POST("api/mobile/labor/project/todaySurvey/v1_3/rosterListPageByOrgnation")
    fun requestPresentOrganizationLaborList(@Body list: ApiPresentList): Flowable<DataResponse<MutableList<LaborPresentItem>>>

    /**
     * 获取企业组织今日考勤实名制人员数据
     */
    @POST("api/mobile/labor/enterprise/statistic/listPageRosterByOrgnation")
    fun requestPresentOrganizationListEnterprise(@Body list: ApiPresentList): Flowable<DataResponse<MutableList<LaborPresentItem>>>

    /**
     * 获取项目组织今日考勤实名制人员详情
     */
    @POST("api/mobile/labor/project/todaySurvey/v1_3/getOrgnationDetail")
    fun requestPresentOrganizationDetail(@Body list: ApiPresentList): Flowable<DataResponse<LaborPresentDetail>>

    /**
     * 批量上传今日考勤附件
     */
    @POST("api/mobile/labor/project/todaySurvey/v1_3/batchAttachment")
    fun requestPresentBatchAttachment(@Body api: ApiPresentAttachmentList): Flowable<BaseResponse>

    /**
     * 获取工种级今日考勤实名制人员数据
     */
    @POST("api/mobile/labor/project/todaySurvey/v1_3/rosterListPageByWorktype")
    fun requestPresentWorkTypeList(@Body list: ApiPresentList): Flowable<DataResponse<MutableList<LaborPresentItem>>>


    /**
     * 获取工种级今日考勤实名制人员数据
     */
    @POST("api/mobile/labor/enterprise/statistic/v1_1/listPageRosterByWorktype")
    fun requestPresentWorkTypeListEnterprise(@Body list: ApiPresentList): Flowable<DataResponse<MutableList<LaborPresentItem>>>

    /**
     * 获取工资投诉详情
     */
    @GET("api/mobile/labor/enterprise/complaint/getDetail")
    fun loadWageComplaintDetail(@Query("uuid") uuid: String): Flowable<DataResponse<LaborWageComplaintDetail>>


    /**
     * 处理工资投诉
     */
    @POST("api/mobile/labor/enterprise/complaint/handleComplaint")
    fun handleWageComplaint(@Body api: ApiWageComplaint): Flowable<BaseResponse>

    /**
     * 确认工资申诉
     */
    @POST("api/mobile/labor/enterprise/complaint/confirmComplaint")
    fun confirmWageComplaint(@Body api: ApiWageComplaint): Flowable<BaseResponse>

    /**
     * 获取未考勤人员
     */
    @POST("/api/mobile/labor/project/todaySurvey/noAttendanceRecordForStayListPage")
    fun requestNoAttendanceList(@Body rosterList: ApiPresentRosterList): Flowable<DataResponse<List<LaborRosterPersonItem>>>

    /**
     * 获取未签约人员
     */
    @POST("/api/mobile/labor/project/todaySurvey/v1_3/noAgreementListPage")
    fun requestNoAgreementList(@Body rosterList: ApiPresentRosterList): Flowable<DataResponse<List<LaborRosterPersonItem>>>

    /**
     * 获取黑名单
     */
    @POST("api/mobile/labor/project/todaySurvey/v1_3/blacklistListPage")
    fun requestPresentRosterBlacklist(@Body rosterList: ApiPresentRosterList): Flowable<DataResponse<List<LaborRosterPersonItem>>>

    /**
     * 获取超龄人员
     */
    @POST("api/mobile/labor/project/todaySurvey/v1_3/overAgeListPage")
    fun requestPresentRosterOverAge(@Body rosterList: ApiPresentRosterList): Flowable<DataResponse<List<LaborRosterPersonItem>>>

    /**
     * 获取高龄人员
     */
    @POST("api/mobile/labor/project/todaySurvey/v1_3/elderListPage")
    fun requestPresentRosterElderAge(@Body rosterList: ApiPresentRosterList): Flowable<DataResponse<List<LaborRosterPersonItem>>>

    /**
     * 获取身份证过期人员
     */
    @POST("api/mobile/labor/project/todaySurvey/v1_3/identityExpireListPage")
    fun requestPresentRosterExpire(@Body rosterList: ApiPresentRosterList): Flowable<DataResponse<List<LaborRosterPersonItem>>>

    /**
     * 获取证书过期人员
     */
    @POST("/api/mobile/labor/project/todaySurvey/v1_3/certificateExpireListPage")
    fun requestPresentRosterCertificate(@Body rosterList: ApiPresentRosterList): Flowable<DataResponse<List<LaborRosterPersonItem>>>

    /**
     * 获取证件模板
     */
    @GET("api/mobile/labor/project/certificate/getCertificateTemplate")
    fun requestCredentialsType(@Query("type") type: Int?): Flowable<DataResponse<List<LaborCredentialsType>>>

    /**
     * 获取证件列表
     */
    @GET("api/mobile/v1/realName/roster/getCertificateList")
    fun requestCertificateList(@Query("laborId") laborId: String, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Flowable<DataResponse<List<LaborRosterCertificateItem>>>


    /**
     * 获取培训组织及人员
     */
    @GET("api/mobile/labor/project/train/getOrgAndRosterList")
    fun requestTrainingOrganization(@QueryMap map: Map<String, Any>): Flowable<DataResponse<LaborTrainingOrganization>>

    /**
     * 获取培训统计
     */
    @POST("api/mobile/labor/project/train/recordStatistic")
    fun requestTrainingStatistic(@Body map: Map<String, Any>): Flowable<DataResponse<MutableList<LaborTrainingStatistics>>>

    /**
     * 获取培训记录
     */
    @POST("api/mobile/labor/project/train/getRecordList")
    fun requestTrainingIndex(@Body list: ApiTrainingIndex): Flowable<DataResponse<MutableList<LaborTrainingRecord>>>

    /**
     * 获取人员培训记录
     */
    @POST("api/mobile/labor/project/roster/v1_1/getTrainRecord")
    fun requestRosterTrainingRecord(@Body record: ApiTrainingIndex): Flowable<DataResponse<LaborRosterTraining>>

    /**
     * 获取职业信息
     */
    @GET("api/mobile/labor/project/roster/v1_1/getCareer")
    fun requestCareerRecord(@Query("uuid") uuid: String? = null, @Query("projectUuid") projectUuid: String? = null): Flowable<DataResponse<LaborCareer>>

    /**
     * 删除培训记录
     */
    @GET("api/mobile/labor/project/train/deleteRecord")
    fun requestTrainingDelete(@Query("uuid") typeId: String?): Flowable<BaseResponse>

    /**
     * 修改培训记录
     */
    @POST("api/mobile/labor/project/train/modifyRecord")
    fun requestTrainingModify(@Body training: ApiTrainingModify): Flowable<BaseResponse>

    /**
     * 增加培训记录
     */
    @POST("api/mobile/labor/project/train/addRecord")
    fun requestTrainingAdd(@Body trainingAdd: ApiTrainingAdd): Flowable<BaseResponse>

    /**
     * 获取设备数量
     */
    @GET("api/mobile/labor/project/device/getCount")
    fun requestDeviceCount(): Flowable<DataResponse<LaborDeviceCount>>

    /**
     * 获取设备信息
     */
    @GET("api/mobile/labor/project/device/{type}")
    fun requestDeviceInfo(@Path("type") typeName: String, @Query("uuid") deviceId: String?): Flowable<DataResponse<LaborDeviceItem>>

    /**
     * 获取设备列表
     */
    @POST("api/mobile/labor/project/device/{type}")
    fun requestDeviceList(@Path("type") typeName: String, @Body apiPage: ApiPage): Flowable<DataResponse<List<LaborDeviceItem>>>

    /**
     * 更新设备信息
     */
    @POST("api/mobile/labor/project/device/{type}")
    fun updateDevice(@Path("type") typeName: String, @Body device: LaborDeviceItem): Flowable<BaseResponse>


    /**
     * 添加设备
     */
    @POST("api/mobile/labor/project/device/{type}")
    fun addDevice(@Path("type") typeName: String, @Body map: Map<String, Any>): Flowable<BaseResponse>

    /**
     * 删除设备信息
     */
    @GET("api/mobile/labor/project/device/{type}")
    fun deleteDevice(@Path("type") typeName: String, @Query("uuid") deviceId: String?): Flowable<BaseResponse>

    /**
     * 删除培训类型
     */
    @GET("api/mobile/labor/project/train/delete")
    fun requestTrainingTypeDelete(@Query("uuid") typeId: String?): Flowable<BaseResponse>

    /**
     * 添加培训类型
     */
    @POST("api/mobile/labor/project/train/add")
    fun requestTrainingTypeAdd(@Body trainingAdd: ApiTrainingTypeAdd): Flowable<BaseResponse>

    /**
     * 修改培训类型
     */
    @POST("api/mobile/labor/project/train/modify")
    fun requestTrainingTypeModify(@Body trainingAdd: ApiTrainingTypeAdd): Flowable<BaseResponse>

    /**
     * 获取培训类型列表
     */
    @POST("api/mobile/labor/project/train/getList")
    fun requestTrainingType(@Body api: ApiTrainingType): Flowable<DataResponse<List<LaborTrainingType>>>

    /**
     * 获取区县详情
     */
    @GET("api/mobile/labor/project/register/getArea")
    fun requestAreaInfo(): Flowable<DataResponse<AreaIndex>>

    /**
     * 人脸校验
     */
    @Deprecated("未调用")
    @GET("api/mobile/v1/realName/roster/faceCheck")
    fun checkRosterFace(@Query("avatar") avatar: String): Flowable<DataResponse<LaborRosterFace>>

    /**
     * 获取考勤区域列表
     */
    @GET("api/mobile/labor/project/mobileAttendance/getProjectAttendanceConfigList")
    fun getAreaList(): Flowable<DataResponse<MutableList<LaborRegionItem>>>

    /**
     * 考勤区域操作，action 为接口动作名
     */
    @POST("api/mobile/labor/project/mobileAttendance/{action}")
    fun regionAction(@Path("action") action: String?, @Body region: ApiRegionAdd): Flowable<BaseResponse>

    /**
     * 删除考勤区域
     */
    @GET("api/mobile/labor/project/mobileAttendance/deleteProjectAttendanceConfig")
    fun deleteRegion(@Query("uuid") regionId: String?): Flowable<BaseResponse>

    /**
     * 获取黑名单详情
     */
    @GET("api/mobile/labor/project/blacklist/getDetail")
    fun requestBlacklistDetail(@Query("uuid") uuid: String?, @Query("projectUuid") projectUuid: String?): Flowable<DataResponse<LaborBlacklistItem>>

    /**
     * 添加黑名单
     */
    @POST("api/mobile/labor/project/blacklist/add")
    fun addBlacklist(@Body blacklist: ApiBlacklist): Flowable<BaseResponse>

    /**
     * 获取审批详情
     */
    @GET("api/mobile/labor/project/roster/v1_1/getExamineDetail")
    fun getExamineDetail(@Query("uuid") applicantId: String, @Query("type") type: Int): Flowable<DataResponse<LaborDetailInfo>>


    /**
     * 获取审批列表
     */
    @POST("api/mobile/labor/project/roster/v1_1/listPageExamine")
    fun getExamineList(@Body map: Map<String, Any>): Flowable<DataResponse<MutableList<LaborExamineInfo>>>

    /**
     * 获取审批退回列表
     */
    @POST("api/mobile/labor/project/register/listPageApprovalReject")
    fun listPageApprovalReject(@Body map: Map<String, Any>): Flowable<DataResponse<MutableList<LaborExamineInfo>>>

    /**
     * 获取审批权限标识
     */
    @GET("api/mobile/labor/project/roster/v1_1/getExamineFlag")
    fun updatePermissionCheck(): Flowable<DataResponse<LaborPermissionCheck>>

    /**
     * 获取OCR重复信息
     */
    @POST("api/mobile/labor/project/register/v1_1/distinguish")
    fun ocrCheck(@Body ocrCheck: ApiOcrCheck): Flowable<DataResponse<LaborOcrResult>>

    /**
     * 获取ID查重
     */
    @GET("api/mobile/labor/project/register/v1_1/getRosterByIdentityNumber")
    fun searchLabor(@Query("identityNumber") identityNumber: String?): Flowable<DataResponse<LaborOcrResult>>

    /**
     * 完善实名制详细信息
     */
    @POST("api/mobile/labor/project/register/v1_3/improve")
    fun registerLabor(@Body info: ApiRegisterFill): Flowable<BaseResponse>


    /**
     * 完善境外实名制详细信息
     */
    @POST("api/mobile/labor/project/register/v1_1/improveOverseas")
    fun registerOverseasLabor(@Body info: ApiRegisterFillOverseas): Flowable<BaseResponse>

    /**
     * 实名制人员年龄判断
     */
    @GET("api/mobile/labor/project/register/v1_1/checkAge")
    fun registerCheckAge(@Query("personType") personType: String? = null,@Query("identityNumber") identityNumber: String? = null): Flowable<DataResponse<LaborAgeCheck>>

    /**
     * 境外实名制人员年龄判断
     */
    @POST("api/mobile/labor/project/register/checkOverseasAge")
    fun registerOverseasCheckAge(@Body map: Map<String, Any>): Flowable<DataResponse<LaborAgeCheck>>

    /**
     * 更新实名制详细信息
     */
    @POST("api/mobile/labor/project/roster/v1_3/modify")
    fun updateLaborInfo(@Body info: ApiRegisterFill): Flowable<BaseResponse>

    /**
     * 更新境外实名制详细信息
     */
    @POST("api/mobile/labor/project/roster/v1_1/modifyOverseas")
    fun updateOverseasLaborInfo(@Body info: ApiRegisterFillOverseas): Flowable<BaseResponse>

    /**
     * 实名制审批
     */
    @POST("api/mobile/labor/project/roster/v1_1/examine")
    fun examine(@Body apiExamine: ApiExamine): Flowable<BaseResponse>

    /**
     * 实名制批量审批
     */
    @POST("api/mobile/labor/project/roster/v1_1/multiExamine")
    fun examineMulti(@Body apiExamine: ApiExamineMulti): Flowable<BaseResponse>


    /**
     * 人脸检测
     */
    @POST("api/mobile/labor/project/mobileAttendance/record")
    fun multiFaceDetect(@Body upload: ApiAttendanceCheck): Flowable<DataResponse<MultiFaceDetectResult>>


    /**
     * 活体检测上传接口
     */
    @POST
    fun checkAlive(@Url url: String, @Body upload: ApiDetectUpload): Flowable<DataResponse<CommonDetectBean>>

    /**
     * 获取权限管理花名册列表
     */
    @POST("api/mobile/labor/project/accessControl/listPageRosterByOrganization")
    fun requestAccessRosterList(@Body rosterList: ApiRosterList): Flowable<DataResponse<LaborRosterPersonIndex>>

    /**
     * 批量在职
     */
    @POST("api/mobile/labor/project/accessControl/batchAwait")
    fun requestAccessBatchAwait(@Body api: ApiAccessList): Flowable<BaseResponse>


    /**
     * 批量继续
     */
    @POST("api/mobile/labor/project/accessControl/batchContract")
    fun requestAccessBatchContract(@Body api: ApiAccessList): Flowable<BaseResponse>


    /**
     * 批量离场
     */
    @POST("api/mobile/labor/project/accessControl/batchLeave")
    fun requestAccessBatchLeave(@Body api: ApiAccessList): Flowable<BaseResponse>


    /**
     * 批量复职
     */
    @POST("api/mobile/labor/project/accessControl/batchResume")
    fun requestAccessBatchResume(@Body api: ApiAccessList): Flowable<BaseResponse>

}
