/*
 * Attaches the stored token to the outgoing request and reads the server's code from a peeked copy
 * of any JSON reply. An expiry code starts a refresh, which a lock shared by every instance
 * serializes and which runs through a separate Retrofit client. New tokens are stored and the
 * request is retried once; the retried reply is returned unchecked. An error code only posts
 * logout and passes the reply through.
 */
package com.pelnevik.building.data.interceptor

import com.google.gson.Gson
import com.pelnevik.building.common.constant.ApiConstants
import com.pelnevik.building.common.constant.Constants
import com.pelnevik.building.common.constant.EventCode
import com.pelnevik.building.common.data.net.BaseResponse
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.loadLocalToken
import com.pelnevik.building.common.ext.loadRefreshToken
import com.pelnevik.building.common.ext.putRefreshToken
import com.pelnevik.building.common.ext.putToken
import com.pelnevik.building.data.net.AppApis
import com.dortanor.base.core.rx.RxBus
import com.dortanor.base.core.utils.LenientGsonConverterFactory
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.Retrofit

/**
 * Adds the access token header to every request. When the server answers that the token has
 * expired, the token is refreshed once through AppApis.refreshToken and the request is sent again;
 * when the refresh fails or the token is rejected, the logout event is posted.
 */
class TokenInterceptor : Interceptor {

    private val gson = Gson()

    override fun intercept(chain: Interceptor.Chain): Response {
        // Kept so refreshToken can tell whether another request has already replaced this token.
        val sentToken = loadLocalToken()
        val request = withToken(chain.request(), sentToken)
        val response = chain.proceed(request)
        when (responseCode(response)) {
            ApiConstants.TOKEN_EXPIRE -> {
                val token = refreshToken(request.url, sentToken)
                if (token.isNullOrEmpty()) {
                    RxBus.post(BaseEvent(EventCode.EVENT_LOGOUT, null))
                    return response
                }
                // Releases the first reply before the retry is sent.
                response.close()
                return chain.proceed(withToken(chain.request(), token))
            }
            ApiConstants.TOKEN_ERROR -> RxBus.post(BaseEvent(EventCode.EVENT_LOGOUT, null))
        }
        return response
    }

    private fun withToken(request: Request, token: String?): Request =
        if (token.isNullOrEmpty()) request
        else request.newBuilder().header(Constants.OK_HTTP_HEADER_TOKEN, token).build()

    private fun responseCode(response: Response): Int? {
        val contentType = response.body?.contentType()
        // "application/json; charset=utf-8" has the subtype "json" and is checked. Any other type,
        // or a missing body, skips token handling.
        if (contentType == null || contentType.subtype != "json") return null
        return try {
            // Peeking buffers the whole body without consuming it, so the caller can still read
            // it. Unparsable JSON is treated as a normal reply.
            gson.fromJson(response.peekBody(Long.MAX_VALUE).string(), BaseResponse::class.java)?.code
        } catch (e: Exception) {
            null
        }
    }

    /**
     * One refresh at a time: a request that waited while another refreshed uses the new token.
     */
    private fun refreshToken(url: HttpUrl, sentToken: String?): String? = synchronized(lock) {
        val current = loadLocalToken()
        // For example, if this request sent "t1" and waited while another refreshed to "t2", "t2"
        // is returned without a second refresh call.
        if (!current.isNullOrEmpty() && current != sentToken) return current
        val refreshToken = null.loadRefreshToken()
        if (refreshToken.isNullOrEmpty()) return null
        return try {
            // A new OkHttpClient carries none of these interceptors, so the refresh call does not
            // come back through this class.
            val result = appApis(url).refreshToken(refreshToken).execute().body()
            val tokenInfo = result?.data
            if (result?.code != ApiConstants.SUCCESS || tokenInfo?.accessToken.isNullOrEmpty()) {
                null
            } else {
                null.putToken(tokenInfo!!.accessToken!!)
                // The old refresh token is kept when the reply omits a new one.
                tokenInfo.refreshToken?.let { null.putRefreshToken(it) }
                tokenInfo.accessToken
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The base URL keeps the path up to "api/mobile/": "/x/api/mobile/user" becomes "/x/", a path
     * without it becomes "/", and the query is dropped.
     */
    private fun appApis(url: HttpUrl): AppApis = Retrofit.Builder()
        .baseUrl(url.newBuilder().encodedPath(url.encodedPath.substringBefore("api/mobile/", "/")).query(null).build())
        .client(OkHttpClient())
        .addConverterFactory(LenientGsonConverterFactory.create(gson))
        .build()
        .create(AppApis::class.java)

    companion object {
        private val lock = Any()
    }
}
