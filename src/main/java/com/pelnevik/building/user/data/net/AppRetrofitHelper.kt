/*
 * Wraps the AppApis service so callers reach each user-side endpoint through one injectable
 * helper. Each method passes its arguments unchanged to the matching AppApis method and returns
 * that stream as is, adding no mapping, error handling or scheduling. The only shared state is the
 * injected service, so the methods can be called in any order.
 */
package com.pelnevik.building.user.data.net

import com.pelnevik.building.common.data.net.BaseResponse
import com.pelnevik.building.common.data.net.DataResponse
import com.pelnevik.building.common.data.protocol.AreaIndex
import com.pelnevik.building.common.data.protocol.CommonList
import com.pelnevik.building.common.data.protocol.ResultCheck
import com.pelnevik.building.common.data.protocol.UserRoleInfo
import com.pelnevik.building.user.data.api.ApiChangeUserInfo
import com.pelnevik.building.user.data.api.ApiComplaint
import com.pelnevik.building.user.data.api.ApiGetSalary
import com.pelnevik.building.user.data.api.ApiVerified
import com.pelnevik.building.user.data.protocol.UserInfo
import com.pelnevik.building.user.data.protocol.UserProjectInfo
import com.pelnevik.building.user.data.protocol.UserSalaryInfo

import io.reactivex.Flowable
import io.reactivex.Observable

import javax.inject.Inject

class AppRetrofitHelper @Inject constructor(private val mApiService: AppApis) {

    fun requestAreaInfo(): Flowable<DataResponse<AreaIndex>> {
        return mApiService.requestAreaInfo()
    }

    fun logout(): Flowable<BaseResponse> {
        return mApiService.logout()
    }

    fun requestRoleInfo(): Flowable<DataResponse<UserRoleInfo>> {
        return mApiService.requestRoleInfo()
    }

    fun verify(apiVerified: ApiVerified): Flowable<DataResponse<ResultCheck>> {
        return mApiService.verify(apiVerified)
    }

    fun getUserInfo(): Flowable<DataResponse<UserInfo>> {
        return mApiService.getUserInfo()
    }

    fun changeUerInfo(apiChangeUserInfo: ApiChangeUserInfo): Flowable<BaseResponse> {
        return mApiService.changeUserInfo(apiChangeUserInfo)
    }

    //删除推送Token
    fun deleteDeviceToken(deviceToken: String?): Flowable<BaseResponse> {
        // A null deviceToken makes Retrofit leave the deviceToken query parameter out of the
        // DELETE request.
        return mApiService.deleteDeviceToken(deviceToken)
    }

    /**
     * 获取用户所在的多个项目
     */
    fun getProjectList(): Flowable<DataResponse<List<UserProjectInfo>>> {
        return mApiService.getProjectList()
    }

    /**
     * 获取工资条
     */
    fun getSalaryList(apiGetSalary: ApiGetSalary):
            Flowable<DataResponse<CommonList<UserSalaryInfo>>> {
        // Returns a Flowable for the salaryQuery endpoint; an ApiGetSalary built without pageSize
        // asks for 20 rows per page.
        return mApiService.getSalaryList(apiGetSalary)
    }

    /**
     * 获取工资条(Observable)
     */
    fun querySalaryList(apiGetSalary: ApiGetSalary):
            Observable<DataResponse<CommonList<UserSalaryInfo>>> {
        // Same salaryQuery request as getSalaryList, returned as an Observable instead of a
        // Flowable.
        return mApiService.querySalaryList(apiGetSalary)
    }

    fun complaint(apiComplaint: ApiComplaint):
            Flowable<BaseResponse> {
        return mApiService.complaint(apiComplaint)
    }
}
