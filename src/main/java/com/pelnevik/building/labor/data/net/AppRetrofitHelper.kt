/*
 * Turns screen-level requests for labor management into calls on an injected AppApis service,
 * covering devices, regions, registration, rosters, attendance, salary and training. Most methods
 * pass their argument straight through and return the service's Flowable unchanged. The others do
 * one of two things: build a request body, as a map or a small request object, leaving out keys
 * whose inputs are null or empty; or pick which service method, or which URL path string, to use
 * from an integer type code or a flag. The helper keeps no state between calls, so methods can be
 * called in any order. It never subscribes, schedules threads or handles errors; callers do all of
 * that on the returned streams.
 */
package com.pelnevik.building.labor.data.net

import android.text.TextUtils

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
import com.pelnevik.building.labor.data.api.ApiRosterCareer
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
import com.pelnevik.building.labor.data.protocol.LabourRegionBean

import io.reactivex.Flowable

import javax.inject.Inject

/**
 * Stateless adapter over the injected AppApis service, which is its only field. Each call returns
 * a cold Flowable that the caller must subscribe to, so building the request has no network effect
 * on its own.
 */
class AppRetrofitHelper @Inject constructor(private val mApiService: AppApis) {

    fun loadWageComplaintDetail(uuid: String): Flowable<DataResponse<LaborWageComplaintDetail>> {
        return mApiService.loadWageComplaintDetail(uuid)
    }

    fun handleWageComplaint(api: ApiWageComplaint): Flowable<BaseResponse> {
        return mApiService.handleWageComplaint(api)
    }

    fun confirmWageComplaint(api: ApiWageComplaint): Flowable<BaseResponse> {
        return mApiService.confirmWageComplaint(api)
    }

    fun addBlacklist(blacklist: ApiBlacklist): Flowable<BaseResponse> {
        return mApiService.addBlacklist(blacklist)
    }

    /**
     * Builds a map body with the device name under "name" and its code under "sn", then posts it
     * to the path picked from the type code. inOrOut is sent only when it is greater than -1, so 0
     * and 1 are sent and -1 leaves the key out. For example, type 1001, name "Gate A", code "X1"
     * and inOrOut 0 post {name, sn, inOrOut=0} to "addAttendance".
     */
    fun addDevice(type: Int, deviceName: String, deviceCode: String, inOrOut: Int): Flowable<BaseResponse> {
        val body = mutableMapOf<String, Any>("name" to deviceName, "sn" to deviceCode)
        // A negative inOrOut means the device has no direction, so the key is left out of the body
        // instead of being sent with a negative value.
        if (inOrOut > -1) {
            body["inOrOut"] = inOrOut
        }
        // Device type: 1001 attendance, 1002 screen, 1003 training device
        val url = when (type) {
            1001 -> "addAttendance"
            1002 -> "addScreen"
            1003 -> "addTrainDevice"
            else -> ""
        }
        return mApiService.addDevice(url, body)
    }

    /**
     * apiUrl is passed to the service as given, which lets the caller choose the detection
     * endpoint. The image URL list is wrapped in ApiDetectUpload with its second field set to
     * null.
     */
    fun checkAlive(apiUrl: String, urlList: List<String>): Flowable<DataResponse<CommonDetectBean>> {
        return mApiService.checkAlive(apiUrl, ApiDetectUpload(urlList, null))
    }

    /**
     * Uses the same 1001/1002/1003 type codes as addDevice to choose among the attendance, screen
     * and training-device delete paths. deviceId defaults to null and is passed on unchanged.
     */
    fun deleteDevice(type: Int, deviceId: String? = null): Flowable<BaseResponse> {
        val url = when (type) {
            1001 -> "deleteAttendance"
            1002 -> "deleteScreen"
            1003 -> "deleteTrainDevice"
            else -> ""
        }
        return mApiService.deleteDevice(url, deviceId)
    }

    fun deleteRegion(regionId: String): Flowable<BaseResponse> {
        return mApiService.deleteRegion(regionId)
    }

    fun deleteSalaryDocument(uuid: String?): Flowable<BaseResponse> {
        return mApiService.deleteSalaryDocument(uuid)
    }

    fun examine(apiExamine: ApiExamine): Flowable<BaseResponse> {
        return mApiService.examine(apiExamine)
    }

    fun examineMulti(examineMulti: ApiExamineMulti): Flowable<BaseResponse> {
        return mApiService.examineMulti(examineMulti)
    }

    fun getApprovalRejectDetail(applicantId: String, type: Int): Flowable<DataResponse<LaborDetailInfo>> {
        return mApiService.getApprovalRejectDetail(applicantId, type)
    }

    fun getAreaList(): Flowable<DataResponse<MutableList<LaborRegionItem>>> {
        return mApiService.getAreaList()
    }

    fun getExamineDetail(applicantId: String, type: Int): Flowable<DataResponse<LaborDetailInfo>> {
        return mApiService.getExamineDetail(applicantId, type)
    }

    /**
     * Packs the paging values and the status filter into a map body. The order of the parameters
     * differs from the map keys, so callers must pass pageNum, then status, then pageSize.
     */
    fun getExamineList(
        pageNum: Int,
        status: Int,
        pageSize: Int
    ): Flowable<DataResponse<MutableList<LaborExamineInfo>>> {
        val body = mapOf("pageNum" to pageNum, "pageSize" to pageSize, "status" to status)
        return mApiService.getExamineList(body)
    }

    /**
     * Same paging map as getExamineList, but without a status key, so the rejected-approval list
     * is paged without a filter.
     */
    fun listPageApprovalReject(pageNum: Int, pageSize: Int): Flowable<DataResponse<MutableList<LaborExamineInfo>>> {
        val body = mapOf("pageNum" to pageNum, "pageSize" to pageSize)
        return mApiService.listPageApprovalReject(body)
    }

    fun multiFaceDetect(upload: ApiAttendanceCheck): Flowable<DataResponse<MultiFaceDetectResult>> {
        return mApiService.multiFaceDetect(upload)
    }

    fun ocrCheck(ocrCheck: ApiOcrCheck): Flowable<DataResponse<LaborOcrResult>> {
        return mApiService.ocrCheck(ocrCheck)
    }

    /**
     * Copies the region's uuid, name, type, radius and content into an ApiRegionAdd body. The uuid
     * decides whether the call creates or updates. TextUtils.isEmpty is true for both null and "",
     * so a region that has never been saved goes to the add path. A region whose uuid is "r-7"
     * goes to "modifyProjectAttendanceConfig" with that uuid in the body.
     */
    fun regionAction(region: LabourRegionBean): Flowable<BaseResponse> {
        val body = ApiRegionAdd(region.uuid, region.name, region.type, region.radius, region.content)
        val url =
            if (TextUtils.isEmpty(region.uuid)) "addProjectAttendanceConfig" else "modifyProjectAttendanceConfig"
        return mApiService.regionAction(url, body)
    }
    /**
     * Both arguments default to null and are passed to the service unchanged. Use this for
     * domestic registration, where age is checked from an identity number.
     */
    fun registerCheckAge(
        personType: String? = null,
        identityNumber: String? = null
    ): Flowable<DataResponse<LaborAgeCheck>> {
        return mApiService.registerCheckAge(personType, identityNumber)
    }

    /**
     * Overseas variant of the age check. It has no identity number, so it sends personType,
     * birthday and sex as a map body instead.
     */
    fun registerOverseasCheckAge(
        personType: String,
        birthday: String,
        sex: Int
    ): Flowable<DataResponse<LaborAgeCheck>> {
        val map = mapOf(
            "personType" to personType,
            "birthday" to birthday,
            "sex" to sex
        )
        return mApiService.registerOverseasCheckAge(map)
    }

    fun registerLabor(info: ApiRegisterFill): Flowable<BaseResponse> {
        return mApiService.registerLabor(info)
    }

    fun registerOverseasLabor(info: ApiRegisterFillOverseas): Flowable<BaseResponse> {
        return mApiService.registerOverseasLabor(info)
    }

    /**
     * Builds the access index query. workingStatus and projectUuid are added only when they are
     * not null; an empty projectId is still sent. calculateModify is always set to 1, so the body
     * is never empty. For example, workingStatus 2 with a null projectId sends {workingStatus=2,
     * calculateModify=1}.
     */
    fun requestAccessIndex(
        workingStatus: Int?,
        projectId: String?
    ): Flowable<DataResponse<LaborRosterIndex>> {
        val body = mutableMapOf<String, Any>()
        if (workingStatus != null) {
            body["workingStatus"] = workingStatus
        }
        if (projectId != null) {
            body["projectUuid"] = projectId
        }
        body["calculateModify"] = 1
        return mApiService.requestAccessIndex(body)
    }

    /**
     * Like requestAccessIndex, but it also filters by work team under "workTeamUuid" and does not
     * add calculateModify. Every key is optional, so three null arguments send an empty map.
     */
    fun requestAccessOrganization(
        organizationId: String?,
        workingStatus: Int?,
        projectId: String?
    ): Flowable<DataResponse<LaborRosterIndex>> {
        val body = mutableMapOf<String, Any>()
        if (organizationId != null) {
            body["workTeamUuid"] = organizationId
        }
        if (workingStatus != null) {
            body["workingStatus"] = workingStatus
        }
        if (projectId != null) {
            body["projectUuid"] = projectId
        }
        return mApiService.requestAccessOrganization(body)
    }

    fun requestAccessRosterList(roster: ApiRosterList): Flowable<DataResponse<LaborRosterPersonIndex>> {
        return mApiService.requestAccessRosterList(roster)
    }

    /**
     * Wraps the filters and page number in one ApiPresentRosterList and sends it to one of seven
     * list endpoints, picked by type. Codes 0 to 6 choose blacklist, expiring, elder-age,
     * over-age, certificate, no-agreement and no-attendance lists. Any other code, such as 7 or
     * -1, falls back to the over-age list, the same as code 3.
     */
    fun requestAgeRosterList(
        type: Int,
        sex: Int? = null,
        projectId: String?,
        pageNum: Int
    ): Flowable<DataResponse<List<LaborRosterPersonItem>>> {
        val list = ApiPresentRosterList(sex, sex, projectId, pageNum)
        return when (type) {
            0 -> mApiService.requestPresentRosterBlacklist(list)
            1 -> mApiService.requestPresentRosterExpire(list)
            2 -> mApiService.requestPresentRosterElderAge(list)
            3 -> mApiService.requestPresentRosterOverAge(list)
            4 -> mApiService.requestPresentRosterCertificate(list)
            5 -> mApiService.requestNoAgreementList(list)
            6 -> mApiService.requestNoAttendanceList(list)
            else -> mApiService.requestPresentRosterOverAge(list)
        }
    }

    /**
     * Bundles the agreement type, roster uuid and optional project uuid into one ApiAgreementList
     * and sends it to the roster agreement endpoint.
     */
    fun requestAgreementList(
        type: Int,
        rosterUuid: String,
        projectUuid: String?
    ): Flowable<DataResponse<List<LaborAgreementItem>>> {
        val list = ApiAgreementList(type, rosterUuid, projectUuid)
        return mApiService.requestRosterAgreementList(list)
    }

    fun requestAreaInfo(): Flowable<DataResponse<AreaIndex>> {
        return mApiService.requestAreaInfo()
    }

    fun requestBlacklistDetail(uuid: String?, projectUuid: String?): Flowable<DataResponse<LaborBlacklistItem>> {
        return mApiService.requestBlacklistDetail(uuid, projectUuid)
    }

    /**
     * Only the record's uuid and projectUuid are sent. Any other fields ApiRosterCareer carries
     * are not used by this call.
     */
    fun requestCareerRecord(record: ApiRosterCareer): Flowable<DataResponse<LaborCareer>> {
        return mApiService.requestCareerRecord(record.uuid, record.projectUuid)
    }

    /**
     * Unpacks the ApiPage into separate pageNum and pageSize arguments, because the service takes
     * them one by one instead of as an object.
     */
    fun requestCertificateList(
        laborId: String,
        page: ApiPage
    ): Flowable<DataResponse<List<LaborRosterCertificateItem>>> {
        return mApiService.requestCertificateList(laborId, page.pageNum, page.pageSize)
    }

    fun requestCredentialsType(type: Int?): Flowable<DataResponse<List<LaborCredentialsType>>> {
        return mApiService.requestCredentialsType(type)
    }

    fun requestDeviceCount(): Flowable<DataResponse<LaborDeviceCount>> {
        return mApiService.requestDeviceCount()
    }

    /**
     * Maps the device type code to the detail path, in the same way as addDevice, deleteDevice,
     * requestDeviceList and updateDevice. Adding a new device type means extending all five when
     * blocks.
     */
    fun requestDeviceInfo(type: Int, deviceId: String?): Flowable<DataResponse<LaborDeviceItem>> {
        val url = when (type) {
            1001 -> "getAttendanceDetail"
            1002 -> "getScreenDetail"
            1003 -> "getTrainDeviceDetail"
            else -> ""
        }
        return mApiService.requestDeviceInfo(url, deviceId)
    }

    /**
     * Picks the list path for the device type. The ApiPage object itself is sent as the paging
     * payload.
     */
    fun requestDeviceList(
        type: Int,
        apiPage: ApiPage
    ): Flowable<DataResponse<List<LaborDeviceItem>>> {
        val url = when (type) {
            1001 -> "getAttendanceList"
            1002 -> "getScreenList"
            1003 -> "getTrainDeviceList"
            else -> ""
        }
        return mApiService.requestDeviceList(url, apiPage)
    }

    fun requestDictionary(): Flowable<DataResponse<LaborDictionary>> {
        return mApiService.requestDictionary()
    }

    /**
     * Sends one batch status change for the access list. 1 resumes, 2 leaves and 3 awaits. Every
     * other value, including 0 and 4, goes to the contract batch endpoint.
     */
    fun requestMultiAccessControl(
        type: Int, apiAccessList: ApiAccessList
    ): Flowable<BaseResponse> {
        return when (type) {
            1 -> mApiService.requestAccessBatchResume(apiAccessList)
            2 -> mApiService.requestAccessBatchLeave(apiAccessList)
            3 -> mApiService.requestAccessBatchAwait(apiAccessList)
            else -> mApiService.requestAccessBatchContract(apiAccessList)
        }
    }

    fun requestOrganization(): Flowable<DataResponse<List<LaborOrganization>>> {
        return mApiService.requestOrganization()
    }

    fun requestOverseasDictionary(): Flowable<DataResponse<LaborDictionary>> {
        return mApiService.requestOverseasDictionary()
    }

    fun requestPresentAttendance(apiAttendance: ApiAttendance): Flowable<DataResponse<List<LaborAttendanceRecordItem>>> {
        return mApiService.requestPresentAttendance(apiAttendance)
    }

    fun requestPresentBatchAttachment(api: ApiPresentAttachmentList): Flowable<BaseResponse> {
        return mApiService.requestPresentBatchAttachment(api)
    }

    /**
     * mainType 1, the default, queries the project-level present info. Any other value, such as 2,
     * switches to the enterprise endpoint with the same projectId.
     */
    fun requestPresentInfo(
        projectId: String? = null,
        mainType: Int = 1
    ): Flowable<DataResponse<LaborPresentIndex>> {
        return if (mainType == 1) {
            mApiService.requestPresentInfo(projectId)
        } else {
            mApiService.requestPresentInfoEnterprise(projectId)
        }
    }

    /**
     * Same mainType switch as requestPresentInfo: 1 uses the project organization list and any
     * other value uses the enterprise one. The list argument is sent unchanged either way.
     */
    fun requestPresentOrganization(
        list: ApiPresentList,
        mainType: Int = 1
    ): Flowable<DataResponse<MutableList<LaborPresentGroup>>> {
        return if (mainType == 1) {
            mApiService.requestPresentOrganization(list)
        } else {
            mApiService.requestPresentOrganizationEnterprise(list)
        }
    }

    /**
     * No mainType switch here, so the organization detail always comes from the project-level
     * endpoint.
     */
    fun requestPresentOrganizationDetail(list: ApiPresentList): Flowable<DataResponse<LaborPresentDetail>> {
        return mApiService.requestPresentOrganizationDetail(list)
    }

    /**
     * mainType 1 loads the laborers of a project organization. Other values use the enterprise
     * organization list endpoint with the same ApiPresentList.
     */
    fun requestPresentOrganizationLaborList(
        list: ApiPresentList,
        mainType: Int = 1
    ): Flowable<DataResponse<MutableList<LaborPresentItem>>> {
        return if (mainType == 1) {
            mApiService.requestPresentOrganizationLaborList(list)
        } else {
            mApiService.requestPresentOrganizationListEnterprise(list)
        }
    }

    fun requestPresentSalaryEnterprise(list: ApiPresentSalary): Flowable<DataResponse<MutableList<LaborPresentSalary>>> {
        return mApiService.requestPresentSalaryEnterprise(list)
    }

    /**
     * Project-level statistics. The enterprise counterpart takes the same optional projectId, and
     * only the method name chooses between them.
     */
    fun requestPresentStatistic(projectId: String? = null): Flowable<DataResponse<LaborPresentStatistics>> {
        return mApiService.requestPresentStatistic(projectId)
    }

    fun requestPresentStatisticEnterprise(projectId: String? = null): Flowable<DataResponse<LaborPresentStatistics>> {
        return mApiService.requestPresentStatisticEnterprise(projectId)
    }

    /**
     * Same mainType switch as the other present queries: 1 selects project work types and anything
     * else selects enterprise work types.
     */
    fun requestPresentWorkType(
        projectId: String? = null,
        mainType: Int = 1
    ): Flowable<DataResponse<List<LaborPresentGroup>>> {
        return if (mainType == 1) {
            mApiService.requestPresentWorkType(projectId)
        } else {
            mApiService.requestPresentWorkTypeEnterprise(projectId)
        }
    }

    /**
     * mainType 1 lists laborers by work type for a project. Other values use the enterprise
     * work-type list endpoint.
     */
    fun requestPresentWorkTypeList(
        list: ApiPresentList,
        mainType: Int = 1
    ): Flowable<DataResponse<MutableList<LaborPresentItem>>> {
        return if (mainType == 1) {
            mApiService.requestPresentWorkTypeList(list)
        } else {
            mApiService.requestPresentWorkTypeListEnterprise(list)
        }
    }

    fun requestProjectAttendance(apiAttendance: ApiAttendance): Flowable<DataResponse<LaborAttendanceRecordIndex>> {
        return mApiService.requestProjectAttendance(apiAttendance)
    }

    fun requestProjectToken(projectId: String?): Flowable<DataResponse<TokenInfo>> {
        return mApiService.requestProjectToken(projectId)
    }

    fun requestRegisterWarningConfig(): Flowable<DataResponse<LaborWarningConfig>> {
        return mApiService.requestRegisterWarningConfig()
    }

    fun requestRoleInfo(): Flowable<DataResponse<UserRoleInfo>> {
        return mApiService.requestRoleInfo()
    }

    fun requestRosterAttendance(apiAttendance: ApiAttendance): Flowable<DataResponse<List<LaborRosterAttendanceItem>>> {
        return mApiService.requestRosterAttendance(apiAttendance)
    }

    fun requestAccessWarningConfig(): Flowable<DataResponse<LaborWarningConfig>> {
        return mApiService.requestAccessWarningConfig()
    }

    /**
     * Builds the same body as requestAccessIndex, with workingStatus and projectUuid added only
     * when not null and calculateModify always 1, but sends it to the roster index endpoint.
     */
    fun requestRosterIndex(
        workingStatus: Int?,
        projectId: String?
    ): Flowable<DataResponse<LaborRosterIndex>> {
        val body = mutableMapOf<String, Any>()
        if (workingStatus != null) {
            body["workingStatus"] = workingStatus
        }
        if (projectId != null) {
            body["projectUuid"] = projectId
        }
        body["calculateModify"] = 1
        return mApiService.requestRosterIndex(body)
    }

    fun requestRosterLaborInfo(laborId: String, projectId: String?): Flowable<DataResponse<LaborRosterInfo>> {
        return mApiService.requestRosterLaborInfo(laborId, projectId)
    }

    fun requestRosterList(roster: ApiRosterList): Flowable<DataResponse<LaborRosterPersonIndex>> {
        return mApiService.requestRosterList(roster)
    }

    /**
     * Roster counterpart of requestAccessOrganization. workTeamUuid, workingStatus and projectUuid
     * are each optional, and no calculateModify key is added.
     */
    fun requestRosterOrganization(
        organizationId: String?,
        workingStatus: Int?,
        projectId: String?
    ): Flowable<DataResponse<LaborRosterIndex>> {
        val body = mutableMapOf<String, Any>()
        if (organizationId != null) {
            body["workTeamUuid"] = organizationId
        }
        if (workingStatus != null) {
            body["workingStatus"] = workingStatus
        }
        if (projectId != null) {
            body["projectUuid"] = projectId
        }
        return mApiService.requestRosterOrganization(body)
    }

    fun requestRosterSalaryRecord(index: ApiRosterDetailSalary): Flowable<DataResponse<LaborRosterSalary>> {
        return mApiService.requestRosterSalaryRecord(index)
    }

    fun requestRosterTrainingRecord(index: ApiTrainingIndex): Flowable<DataResponse<LaborRosterTraining>> {
        return mApiService.requestRosterTrainingRecord(index)
    }

    fun requestSalaryDelete(uuid: String?): Flowable<BaseResponse> {
        return mApiService.requestSalaryDelete(uuid)
    }

    fun requestSalaryDocument(uuid: String?): Flowable<DataResponse<List<LaborSalaryDocument>>> {
        return mApiService.requestSalaryDocument(uuid)
    }

    fun requestSalaryDocumentComplete(uuid: String?): Flowable<DataResponse<LaborSalaryProcess>> {
        return mApiService.requestSalaryDocumentComplete(uuid)
    }

    fun requestSalaryFillPerson(): Flowable<DataResponse<LaborTrainingOrganization>> {
        return mApiService.requestSalaryFillPerson()
    }

    fun requestSalaryIndex(training: ApiSalaryIndex): Flowable<DataResponse<MutableList<LaborSalaryProcess>>> {
        return mApiService.requestSalaryIndex(training)
    }

    /**
     * When withTeam is false, orgId and salaryId are ignored and the no-argument service overload
     * is used. When it is true, both ids are passed, even if they are null.
     */
    fun requestSalaryOrganization(
        withTeam: Boolean, orgId: String?, salaryId: String?
    ): Flowable<DataResponse<LaborSalaryOrganization>> {
        return if (withTeam) mApiService.requestSalaryOrganization(orgId, salaryId)
        else mApiService.requestSalaryOrganization()
    }

    fun requestSalaryPayroll(payroll: ApiSalaryPayroll): Flowable<DataResponse<MutableList<LaborSalaryPayroll>>> {
        return mApiService.requestSalaryPayroll(payroll)
    }

    fun requestSalaryPayrollFill(payroll: ApiSalaryPayroll): Flowable<DataResponse<MutableList<LaborSalaryPayroll>>> {
        return mApiService.requestSalaryPayrollFill(payroll)
    }

    fun requestSalarySignedPayroll(payroll: ApiSalarySignedPayroll): Flowable<DataResponse<LaborSalaryPayrollDownload>> {
        return mApiService.requestSalarySignedPayroll(payroll)
    }

    fun requestSalaryProcessControl(
        uuid: String?,
        state: Int?
    ): Flowable<DataResponse<LaborSalaryProcess>> {
        // A null state rejects the salary process, otherwise it passes with the given state
        return if (state == null) mApiService.requestSalaryReject(uuid)
        else mApiService.requestSalaryPass(uuid, state)
    }

    fun requestStationList(): Flowable<DataResponse<MutableList<DictionaryGroup>>> {
        return mApiService.requestStationList()
    }

    fun requestTodaySurveyAttendance(apiAttendance: ApiTodayAttendance): Flowable<DataResponse<LaborAttendanceRecordIndex>> {
        return mApiService.requestTodaySurveyAttendance(apiAttendance)
    }

    fun requestTodaySurveyType(api: ApiTodayAttendance): Flowable<DataResponse<MutableList<DictionaryItem>>> {
        return mApiService.requestTodaySurveyType(api)
    }

    fun requestTrainingAdd(trainingAdd: ApiTrainingAdd): Flowable<BaseResponse> {
        return mApiService.requestTrainingAdd(trainingAdd)
    }

    fun requestTrainingDelete(recordId: String?): Flowable<BaseResponse> {
        return mApiService.requestTrainingDelete(recordId)
    }

    fun requestTrainingIndex(training: ApiTrainingIndex): Flowable<DataResponse<MutableList<LaborTrainingRecord>>> {
        return mApiService.requestTrainingIndex(training)
    }

    fun requestTrainingModify(training: ApiTrainingModify): Flowable<BaseResponse> {
        return mApiService.requestTrainingModify(training)
    }

    /**
     * Sends projectUuid only when projectId is not null. A null projectId sends an empty map.
     */
    fun requestTrainingOrganization(projectId: String?): Flowable<DataResponse<LaborTrainingOrganization>> {
        val body = mutableMapOf<String, Any>()
        if (projectId != null) {
            body["projectUuid"] = projectId
        }
        return mApiService.requestTrainingOrganization(body)
    }

    /**
     * The page size is fixed at 20 here, so callers control only pageNum. For example, projectId
     * "p1" and pageNum 3 send {projectUuid="p1", pageNum=3, pageSize=20}, and a null projectId
     * leaves out projectUuid.
     */
    fun requestTrainingStatistic(
        projectId: String?,
        pageNum: Int
    ): Flowable<DataResponse<MutableList<LaborTrainingStatistics>>> {
        val body = mutableMapOf<String, Any>()
        if (projectId != null) {
            body["projectUuid"] = projectId
        }
        body["pageNum"] = pageNum
        body["pageSize"] = 20
        return mApiService.requestTrainingStatistic(body)
    }

    /**
     * Builds ApiTrainingType with its first two fields null and only the page number set, and
     * sends it to the training type endpoint.
     */
    fun requestTrainingType(pageNum: Int): Flowable<DataResponse<List<LaborTrainingType>>> {
        val type = ApiTrainingType(null, null, pageNum)
        return mApiService.requestTrainingType(type)
    }

    /**
     * A typeAdd whose uuid is null or empty is created. One that already has a uuid is modified.
     * The same object is sent in both cases.
     */
    fun requestTrainingTypeAdd(typeAdd: ApiTrainingTypeAdd): Flowable<BaseResponse> {
        return if (typeAdd.uuid.isNullOrEmpty()) mApiService.requestTrainingTypeAdd(typeAdd)
        else mApiService.requestTrainingTypeModify(typeAdd)
    }

    fun requestTrainingTypeDelete(typeId: String?): Flowable<BaseResponse> {
        return mApiService.requestTrainingTypeDelete(typeId)
    }

    /**
     * Unlike the roster and access bodies, this map holds only strings and uses the key
     * "projectId". The id is left out when it is null and also when it is empty. calculateModify
     * is sent as the string "1", so the body always has at least that key.
     */
    fun requestUnderReviewCount(projectId: String?): Flowable<DataResponse<LaborBadgeCount>> {
        val body = mutableMapOf<String, String>()
        if (!projectId.isNullOrEmpty()) {
            body["projectId"] = projectId
        }
        body["calculateModify"] = "1"
        return mApiService.requestUnderReviewCount(body)
    }

    fun requestUserAttendance(apiAttendance: ApiAttendance): Flowable<DataResponse<List<LaborAttendanceRecordItem>>> {
        return mApiService.requestUserAttendance(apiAttendance)
    }

    fun requestWorkTypeList(): Flowable<DataResponse<MutableList<DictionaryGroup>>> {
        return mApiService.requestWorkTypeList()
    }

    fun searchLabor(identityNumber: String?): Flowable<DataResponse<LaborOcrResult>> {
        return mApiService.searchLabor(identityNumber)
    }

    /**
     * Chooses the modify path from the device type code and sends the whole LaborDeviceItem as the
     * body.
     */
    fun updateDevice(type: Int, device: LaborDeviceItem): Flowable<BaseResponse> {
        val url = when (type) {
            1001 -> "modifyAttendance"
            1002 -> "modifyScreen"
            1003 -> "modifyTrainDevice"
            else -> ""
        }
        return mApiService.updateDevice(url, device)
    }

    /**
     * Sends the domestic registration form to the update endpoint. registerLabor takes the same
     * ApiRegisterFill type but creates a new record.
     */
    fun updateLaborInfo(info: ApiRegisterFill): Flowable<BaseResponse> {
        return mApiService.updateLaborInfo(info)
    }

    fun updateOverseasLaborInfo(info: ApiRegisterFillOverseas): Flowable<BaseResponse> {
        return mApiService.updateOverseasLaborInfo(info)
    }

    fun updatePermissionCheck(): Flowable<DataResponse<LaborPermissionCheck>> {
        return mApiService.updatePermissionCheck()
    }

    fun uploadSalaryDocument(document: ApiSalaryDocument): Flowable<BaseResponse> {
        return mApiService.uploadSalaryDocument(document)
    }

    /**
     * Despite its name, this overload loads salary documents. It builds a map with
     * "salaryFormUuid" and "projectUuid", each added only when not null and not empty, and calls
     * the map-taking requestSalaryDocument on the service. With uuid "s9" and a null projectId,
     * the body is {salaryFormUuid="s9"}.
     */
    fun requestPresentStatisticEnterprise(
        uuid: String?, projectId: String? = null
    ): Flowable<DataResponse<List<LaborSalaryDocument>>> {
        val body = mutableMapOf<String, Any>()
        if (!uuid.isNullOrEmpty()) {
            body["salaryFormUuid"] = uuid
        }
        if (!projectId.isNullOrEmpty()) {
            body["projectUuid"] = projectId
        }
        return mApiService.requestSalaryDocument(body)
    }
}
