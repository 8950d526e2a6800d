/*
 * Gives the home module one injectable entry point onto the AppApis service, and every method
 * returns the service's RxJava Flowable unchanged. Many methods forward their arguments as they
 * are. Others first build a query map, adding optional keys only when a value is present, or add
 * fixed values such as a page size of 20. A few wrap ids in request body objects. The class holds
 * no state beyond the service reference, so its calls need no particular order.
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

import javax.inject.Inject

class AppRetrofitHelper @Inject constructor(
    private val mApiService: AppApis,
) {
    fun requestHomeIndex(searchProject: Boolean = true): Flowable<DataResponse<HomeIndex>> =
        mApiService.requestHomeIndex(searchProject)

    fun requestEnterpriseIndex(): Flowable<DataResponse<EnterpriseGeneral>> =
        mApiService.requestEnterpriseIndex()

    fun requestEnterpriseConference(): Flowable<DataResponse<ConferenceCount>> =
        mApiService.requestEnterpriseConference()

    /**
     * Builds a string map that carries projectUuid only when projectId is neither null nor empty.
     * For example, null or "" gives an empty map, so the request carries no project filter, while
     * "p1" gives {projectUuid=p1}.
     */
    fun requestEnterpriseRoster(projectId: String? = null): Flowable<DataResponse<EnterpriseRoster>> {
        val map = mutableMapOf<String, String>()
        if (!projectId.isNullOrEmpty()) {
            map["projectUuid"] = projectId
        }
        return mApiService.requestEnterpriseRoster(map)
    }

    /**
     * Uses the same optional projectUuid map as requestEnterpriseRoster; only the endpoint and the
     * response type differ.
     */
    fun requestEnterpriseRosterIndex(projectId: String? = null): Flowable<DataResponse<EnterpriseRosterIndex>> {
        val map = mutableMapOf<String, String>()
        if (!projectId.isNullOrEmpty()) {
            map["projectUuid"] = projectId
        }
        return mApiService.requestEnterpriseRosterIndex(map)
    }

    /**
     * Uses the same optional projectUuid map again, here for the roster detail endpoint.
     */
    fun requestEnterpriseRosterDetail(projectId: String? = null): Flowable<DataResponse<EnterpriseRosterDetail>> {
        val map = mutableMapOf<String, String>()
        if (!projectId.isNullOrEmpty()) {
            map["projectUuid"] = projectId
        }
        return mApiService.requestEnterpriseRosterDetail(map)
    }

    fun requestEnterpriseSupplierCount(): Flowable<DataResponse<SupplierIndex>> =
        mApiService.requestEnterpriseSupplierCount()

    /**
     * The map is typed Any because state is an Int and is always sent, defaulting to 0.
     * enterpriseOrgId is added only for a non-empty organizationId, so state=1 with a null id
     * sends just {state=1}.
     */
    fun requestProjectGroup(state: Int = 0, organizationId : String? = null):Flowable<DataResponse<HomeProjectIndex>>{
        val maps = mutableMapOf<String, Any>()
        maps["state"] = state
        if (!organizationId.isNullOrEmpty()) {
            maps["enterpriseOrgId"] = organizationId
        }
        return mApiService.requestProjectGroup(maps)
    }

    /**
     * All four keys are always sent. A null projectName is turned into "" so the key is never
     * missing, and pageSize is fixed at 20 here, so callers choose only the page number.
     */
    fun requestProjectList(state: Int = 0, pageNum: Int = 1, projectName: String? = ""):Flowable<DataResponse<CommonList<HomeProjectItem>>>{
        val maps = mutableMapOf<String, Any>()
        maps["state"] = state
        maps["pageNum"] = pageNum
        maps["projectName"] = projectName ?: ""
        maps["pageSize"] = 20
        return mApiService.requestProjectList(maps)
    }

    fun requestEnterpriseLeader():Flowable<DataResponse<EnterpriseLeadIndex>> = mApiService.requestEnterpriseLeader()

    /**
     * Unlike the map-building methods, projectId is passed straight to the service, so null or ""
     * reaches it as given.
     */
    fun requestEnterpriseInspection(projectId: String? = null):Flowable<DataResponse<MutableList<EnterpriseInspectionItem>>> = mApiService.requestEnterpriseInspection(projectId)

    /**
     * The default deviceType is 0, but an explicit null is forwarded as null rather than replaced.
     */
    fun requestEnterpriseIotOnlineAnalysis(deviceType: Int? = 0):Flowable<DataResponse<List<EnterpriseIotDeviceItem>>> = mApiService.requestEnterpriseIotOnlineAnalysis(deviceType)

    /**
     * Both optional filters go to the service unchanged, including nulls.
     */
    fun requestEnterpriseIotWarningAnalysis(timeType: Int? = null, projectId: String? = null):Flowable<DataResponse<List<EnterpriseIotWarningItem>>> = mApiService.requestEnterpriseIotWarningAnalysis(timeType, projectId)

    /**
     * dimensionalityType is added only when timeType is not null. The default of 0 is therefore
     * sent, while an explicit null leaves the key out. state is always fixed at 2, and this
     * endpoint uses the key projectId rather than projectUuid.
     */
    fun requestEnterpriseMonitorOnlineAnalysis(timeType: Int? = 0, projectId: String? = null):Flowable<DataResponse<List<EnterpriseMonitorOnlineItem>>> {
        val maps = mutableMapOf<String, Any>()
        if (timeType != null) {
            maps["dimensionalityType"] = timeType
        }
        // Always added, whatever the caller passes.
        maps["state"] = 2
        if (!projectId.isNullOrEmpty()) {
            maps["projectId"] = projectId
        }
        return mApiService.requestEnterpriseMonitorOnlineAnalysis(maps)
    }

    fun requestEnterpriseComprehensive(projectId: String? = null):Flowable<DataResponse<MutableList<EnterpriseInspectionItem>>> = mApiService.requestEnterpriseComprehensive(projectId)

    fun requestEnterpriseManagement():Flowable<DataResponse<MutableList<EnterpriseInspectionItem>>> = mApiService.requestEnterpriseManagement()

    fun requestEnterpriseIot(projectId: String? = null):Flowable<DataResponse<EnterpriseIot>> = mApiService.requestEnterpriseIot(projectId)

    fun requestEnterpriseIotWarning(projectId: String? = null):Flowable<DataResponse<EnterpriseIotWarning>> = mApiService.requestEnterpriseIotWarning(projectId)

    /**
     * faceImage is always included, while projectId is added only when it is non-empty. With
     * projectId = "", the map holds faceImage alone.
     */
    fun requestPersonnelInspection(faceImage: String, projectId: String?):Flowable<DataResponse<RosterBaseInfo>> {
        val map = mutableMapOf<String, String>()
        map["faceImage"] = faceImage
        if (!projectId.isNullOrEmpty()) {
            map["projectId"] = projectId
        }
        return mApiService.requestPersonnelInspection(map)
    }

    fun requestProjectBoard():Flowable<DataResponse<ProjectDetail>> = mApiService.requestProjectBoard()

    fun requestProjectDetail(projectId: String? = null):Flowable<DataResponse<EnterpriseProjectDetail>> = mApiService.requestProjectDetail(projectId)

    fun requestProjectToken(projectId: String?):Flowable<DataResponse<TokenInfo>> = mApiService.requestProjectToken(projectId)

    /**
     * Puts projectId in only when it is non-empty and always adds calculateModify with the string
     * value "1", so the map never ends up empty.
     */
    fun requestUnderReviewCount(projectId: String?):Flowable<DataResponse<RosterBaseInfo>> {
        val maps = mutableMapOf<String, String>()
        if (!projectId.isNullOrEmpty()) {
            maps["projectId"] = projectId
        }
        maps["calculateModify"] = "1"
        return mApiService.requestUnderReviewCount(maps)
    }

    /**
     * Both filters are forwarded as they are, nulls included.
     */
    fun requestInspectionDetail(projectId: String? = null, type: Int? = null):Flowable<DataResponse<InspectionDetail>> = mApiService.requestInspectionDetail(projectId, type)

    /**
     * All four optional filters go to the service as they are; nothing is dropped or defaulted
     * here.
     */
    fun requestIotMonitorFilter(state: Int? = null, deviceType: Int? = null, sort: Int? = null, projectId: String? = null):Flowable<DataResponse<List<IotMonitorProjectItem>>> = mApiService.requestIotMonitorFilter(state, deviceType, sort, projectId)

    /**
     * Wraps appId, which may be null, in an ApiModuleOperate body object and returns only the base
     * response.
     */
    fun requestModuleOperate(appId: String?):Flowable<BaseResponse> = mApiService.requestModuleOperate(ApiModuleOperate(appId))

    fun requestTeamList():Flowable<DataResponse<List<HomeTeamCate>>> = mApiService.requestTeamList()

    /**
     * Puts the single teamId into a one-element ArrayList inside ApiSwitchTeam for the quit
     * request.
     */
    fun quitTeam(teamId: String):Flowable<BaseResponse> = mApiService.quitTeam(ApiSwitchTeam(arrayListOf(teamId)))

    /**
     * Unlike quitTeam, this passes the raw team id and expects UserInfo back rather than a bare
     * BaseResponse.
     */
    fun switchTeam(teamId: String):Flowable<DataResponse<UserInfo>> = mApiService.switchTeam(teamId)
}
