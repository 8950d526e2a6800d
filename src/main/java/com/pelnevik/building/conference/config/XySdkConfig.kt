/*
 * Wraps the NemoSDK singleton so callers pass Kotlin lambdas instead of SDK callback objects. Each
 * method calls NemoSDK.getInstance() and routes the SDK's success or failure callback to the
 * matching lambda, and release shuts that shared instance down.
 */
package com.pelnevik.building.conference.config

import android.content.Context
import com.dortanor.base.core.utils.SpUtil
import com.pelnevik.building.common.constant.Constants
import com.pelnevik.building.common.utils.SpLoginManager
import com.pelnevik.building.conference.data.protocol.ServerConfig
import com.pelnevik.building.conference.util.XyErrorUtil
import com.tencent.mmkv.MMKV
import com.valvirex.sdk.callback.InitCallback
import com.valvirex.sdk.callback.LoginCallback
import com.valvirex.sdk.callback.MakeCallCallback
import com.valvirex.sdk.otf.LoginResponseData
import com.valvirex.sdk.otf.NemoSDK

/**
 * Video-meeting SDK set-up: the server comes from the config stored under kv_meeting_server (its
 * first entry), the account from the logged-in user. Callbacks arrive on the main thread.
 */
object XySdkConfig {

    fun init(context: Context, success: () -> Unit, failure: (code: String, msg: String) -> Unit) {
        // If nothing is stored under the key, the null default is returned, so config and server
        // both end up null.
        val config = MMKV.defaultMMKV()
            .decodeParcelable(Constants.KEY_KV_MEETING_SERVER, ServerConfig::class.java, null)
        // Only the first entry is used; a missing or empty configs list gives a null server, and
        // init then receives a null host and enterprise id.
        val server = config?.configs?.firstOrNull()
        NemoSDK.getInstance().init(context, server?.serverHost, server?.enterpriseId, object : InitCallback {
            override fun onInitSuccess() {
                success()
            }

            override fun onInitFailed(code: String, message: String) {
                failure(code, message)
            }
        })
    }

    /**
     * Logs in with the user's account; the failure gets the hint text for the error code.
     */
    fun login(success: (LoginResponseData) -> Unit, failure: (String) -> Unit) {
        // With no stored name this is null, and it is passed to the SDK unchanged.
        val displayName = SpUtil.getInstance().getString(Constants.KEY_SP_USER_NAME, null)
        val account = SpLoginManager.getInstance().userAccount
        NemoSDK.getInstance().loginExternalAccount(displayName, account, object : LoginCallback {
            override fun onLoginSuccess(data: LoginResponseData) {
                success(data)
            }

            override fun onLoginFailed(code: String, message: String) {
                // An empty hint falls back to the SDK's own message, so a code that errorHint has
                // no text for still reports something.
                failure(XyErrorUtil.errorHint(code).ifEmpty { message })
            }
        })
    }

    fun makeCall(
        callNumber: String,
        password: String?,
        success: () -> Unit,
        failure: (code: String?, msg: String?) -> Unit
    ) {
        NemoSDK.getInstance().makeCall(callNumber, password, object : MakeCallCallback {
            override fun onCallSuccess() {
                success()
            }

            override fun onCallFailed(code: String, message: String) {
                failure(code, message)
            }
        })
    }

    /**
     * This shuts down the instance that every method here uses.
     */
    fun release() {
        NemoSDK.getInstance().shutdown()
    }
}
