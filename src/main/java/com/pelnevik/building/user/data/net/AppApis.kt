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

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 *    desc   : Api 接口
 */
interface AppApis {

    /**
     * 获取地区接口
     */
    @GET("api/mobile/labor/project/register/getArea")
    fun requestAreaInfo(): Flowable<DataResponse<AreaIndex>>

    /**
     * 获取用户角色信息
     */
    @GET("api/mobile/v2/mine/role")
    fun requestRoleInfo(): Flowable<DataResponse<UserRoleInfo>>

    /**
     * 退出当前账号
     */
    @POST("api/mobile/v1/user/logout")
    fun logout(): Flowable<BaseResponse>

    /**
     * 实名制认证
     * @param verified [ApiVerified]
     */
    @POST("api/mobile/v1/mine/project/realNameAuth")
    fun verify(@Body verified: ApiVerified): Flowable<DataResponse<ResultCheck>>

    /**
     * 获取用户信息
     */
    @GET("api/mobile/v2/mine/profile")
    fun getUserInfo(): Flowable<DataResponse<UserInfo>>

    /**
     * 更新用户信息接口
     * @param apiChangeUserInfo [ApiChangeUserInfo]
     */
    @POST("api/mobile/v1/mine/profile")
    fun changeUserInfo(@Body apiChangeUserInfo: ApiChangeUserInfo): Flowable<BaseResponse>

    //删除推送id
    @DELETE("api/mobile/v1/notice/device")
    fun deleteDeviceToken(@Query("deviceToken") deviceToken: String?): Flowable<BaseResponse>

    /**
     * 获取用户所在的多个项目接口
     */
    @GET("api/mobile/labor/project/mine/listProject")
    fun getProjectList(): Flowable<DataResponse<List<UserProjectInfo>>>

    /**
     * 获取用户工资接口
     */
    @POST("api/mobile/v1/mine/salaryQuery")
    fun getSalaryList(@Body apiGetSalary: ApiGetSalary): Flowable<DataResponse<CommonList<UserSalaryInfo>>>

    /**
     * 获取用户工资接口(Observable)
     */
    @POST("api/mobile/v1/mine/salaryQuery")
    fun querySalaryList(@Body apiGetSalary: ApiGetSalary): Observable<DataResponse<CommonList<UserSalaryInfo>>>

    //投诉欠薪
    @POST("api/mobile/v1/mine/wage/arrear")
    fun complaint(@Body apiComplaint: ApiComplaint): Flowable<BaseResponse>
}
