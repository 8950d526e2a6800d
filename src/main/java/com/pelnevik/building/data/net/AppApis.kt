package com.pelnevik.building.data.net

import com.pelnevik.building.common.data.api.ApiPushToken
import com.pelnevik.building.common.data.net.BaseResponse
import com.pelnevik.building.common.data.net.DataResponse
import com.pelnevik.building.common.data.protocol.MinmetalsEnvItem
import com.pelnevik.building.common.data.protocol.ResultCheck
import com.pelnevik.building.common.data.protocol.TokenInfo
import com.pelnevik.building.common.data.protocol.UserInfo
import com.pelnevik.building.common.data.protocol.VersionInfo
import com.pelnevik.building.data.api.ApiFeedback
import com.pelnevik.building.data.api.ApiLogin
import com.pelnevik.building.data.api.ApiMobileBind
import com.pelnevik.building.data.api.ApiMobileCheck
import com.pelnevik.building.data.api.ApiMobileVerify
import com.pelnevik.building.data.api.ApiRegister
import com.pelnevik.building.data.api.ApiResetPassword
import com.pelnevik.building.data.api.ApiVersion
import com.pelnevik.building.data.protocol.MobileVerifyResult
import com.pelnevik.building.message.data.protocol.MessageCount
import io.reactivex.Flowable
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * 服务接口
 */
@JvmSuppressWildcards
interface AppApis {

    /**
     * 登录
     */
    @POST("api/mobile/v1/user/login")
    fun accountLogin(@Body apiLogin: ApiLogin): Flowable<DataResponse<UserInfo>>

    /**
     * 注册
     */
    @POST("api/mobile/v1/user/register")
    fun register(@Body apiRegister: ApiRegister): Flowable<BaseResponse>

    /**
     * 获取验证码
     */
    @GET("api/mobile/v1/user/verify/code")
    fun getValidateCode(@QueryMap map: Map<String, Any>): Flowable<BaseResponse>

    /**
     * 校验验证码
     */
    @GET("api/mobile/v1/user/verify/code/check")
    fun checkValidateCode(@QueryMap map: Map<String, Any>): Flowable<BaseResponse>

    /**
     * 刷新token
     */
    @GET("api/mobile/v1/token/refresh")
    fun refreshToken(@Query("refreshToken") refreshToken: String): Call<DataResponse<TokenInfo>>

    /**
     * 上报token
     */
    @POST("api/mobile/v1/notice/device/insertOrUpdate")
    fun updateToken(@Body deviceToken: ApiPushToken): Flowable<BaseResponse>

    /**
     * 获取消息数量
     */
    @GET("api/mobile/v1/notice/count")
    fun requestMessageCount(): Flowable<DataResponse<MessageCount>>

    /**
     * 系统反馈
     */
    @POST("api/mobile/v1/mine/feedback")
    fun feedback(@Body apiFeedback: ApiFeedback): Flowable<BaseResponse>

    /**
     * 获取OBS配置信息
     */
    @GET("api/mobile/v1/config/obs")
    fun requestObsConfig(): Flowable<DataResponse<ResultCheck>>

    /**
     * 检查账号密码
     */
    @POST("api/mobile/v1/mine/verification")
    fun checkAccountPassword(@Body verify:ApiMobileVerify):Flowable<DataResponse<MobileVerifyResult>>

    /**
     * 绑定手机号
     */
    @POST("api/mobile/v1/mine/updatePhone")
    fun bindMobile(@Body bind:ApiMobileBind):Flowable<BaseResponse>

    /**
     * 注销账号
     */
    @POST("api/mobile/v1/user/withdraw")
    fun cancellationAccount():Flowable<BaseResponse>

    /**
     * 修改/重置密码
     */
    @POST("api/mobile/v1/user/password/{path}")
    fun resetPassword(@Path(value = "path",encoded = true)  path:String,@Body resetPassword:ApiResetPassword):Flowable<BaseResponse>

    /**
     * 五矿环境检测
     */
    @GET("api/mobile/labor/project/appEnvConfig/checkMinmetalsEnv")
    fun checkMinmetalsEnv(@Query("appSignature") appSignature:String):Flowable<DataResponse<List<MinmetalsEnvItem>>>

    /**
     * 版本检测
     */
    @POST("api/mobile/v2/version/check")
    fun checkVersion(@Body version:ApiVersion):Flowable<DataResponse<VersionInfo>>

    /**
     * 验证手机号
     */
    @POST("api/mobile/v1/mine/modifiedPhone")
    fun checkMobileState(@Body check:ApiMobileCheck):Flowable<DataResponse<MobileVerifyResult>>

}
