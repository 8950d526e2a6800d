/*
 * Wraps the injected AppApis Retrofit service so callers pass plain values instead of request
 * bodies or query maps. Most methods forward their argument unchanged and return the service's
 * Flowable as is. A few first build an ApiPushToken, ApiMobileVerify, ApiMobileCheck or a query
 * map, and resetPassword picks the URL path segment. The only state is the service reference, and
 * nothing here subscribes to the returned Flowables.
 */
package com.pelnevik.building.data.net

import com.pelnevik.building.common.data.api.ApiPushToken
import com.pelnevik.building.common.data.net.BaseResponse
import com.pelnevik.building.common.data.net.DataResponse
import com.pelnevik.building.common.data.protocol.MinmetalsEnvItem
import com.pelnevik.building.common.data.protocol.ResultCheck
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
import javax.inject.Inject

/**
 * The AppApis instance is supplied through javax.inject constructor injection, not created here.
 */
class AppRetrofitHelper @Inject constructor(private val mApiService: AppApis) {
    fun accountLogin(apiLogin: ApiLogin): Flowable<DataResponse<UserInfo>> {
        return mApiService.accountLogin(apiLogin)
    }

    fun accountRegister(apiRegister: ApiRegister): Flowable<BaseResponse> {
        return mApiService.register(apiRegister)
    }

    fun getValidateCode(type: Int, phone: String): Flowable<BaseResponse> {
        return mApiService.getValidateCode(mapOf("type" to type, "phone" to phone))
    }

    /**
     * Uses the same "type" and "phone" keys as getValidateCode and adds "verifyCode".
     */
    fun checkValidateCode(type: Int, phone: String, verifyCode: String): Flowable<BaseResponse> {
        return mApiService.checkValidateCode(
            mapOf(
                "type" to type,
                "phone" to phone,
                "verifyCode" to verifyCode
            )
        )
    }

    /**
     * The nullable device token is wrapped in ApiPushToken and posted as the request body.
     */
    fun uploadToken(deviceToken: String?): Flowable<BaseResponse> {
        return mApiService.updateToken(ApiPushToken(deviceToken))
    }

    fun requestMessageCount(): Flowable<DataResponse<MessageCount>> {
        return mApiService.requestMessageCount()
    }

    fun feedback(apiFeedback: ApiFeedback): Flowable<BaseResponse> {
        return mApiService.feedback(apiFeedback)
    }

    fun requestObsConfig(): Flowable<DataResponse<ResultCheck>> {
        return mApiService.requestObsConfig()
    }

    fun checkAccountPassword(phone: String,password:String): Flowable<DataResponse<MobileVerifyResult>> {
        return mApiService.checkAccountPassword(ApiMobileVerify(phone,password))
    }

    fun bindMobile(bind:ApiMobileBind):Flowable<BaseResponse>{
        return mApiService.bindMobile(bind)
    }

    fun cancellationAccount():Flowable<BaseResponse>{
        return mApiService.cancellationAccount()
    }

    /**
     * Only type 1 maps to "change". Every other value, such as 0 or 2, maps to "forget", so the
     * request goes to api/mobile/v1/user/password/change or .../forget.
     */
    fun resetPassword(type:Int,resetPassword:ApiResetPassword):Flowable<BaseResponse>{
        return mApiService.resetPassword(if (type == 1) "change" else "forget",resetPassword)
    }

    fun checkMinmetalsEnv(appSignature:String):Flowable<DataResponse<List<MinmetalsEnvItem>>>{
        return mApiService.checkMinmetalsEnv(appSignature)
    }

    fun checkVersion(version:ApiVersion):Flowable<DataResponse<VersionInfo>>{
        return mApiService.checkVersion(version)
    }

    /**
     * Wraps the phone in ApiMobileCheck for the modifiedPhone request.
     */
    fun checkMobileState(phone: String): Flowable<DataResponse<MobileVerifyResult>>{
        return mApiService.checkMobileState(ApiMobileCheck(phone))
    }
}
