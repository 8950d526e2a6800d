package com.pelnevik.building.data.interceptor

import android.os.Build
import com.dortanor.base.core.utils.DeviceUtil
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends every request with the app's User-Agent: app version, Android release and device model.
 */
class UserAgentInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val userAgent = "building/${DeviceUtil.getVersionName()} " +
                "(Android ${Build.VERSION.RELEASE}; ${Build.MANUFACTURER} ${Build.MODEL})"
        return chain.proceed(
            chain.request().newBuilder()
                .header("User-Agent", userAgent)
                .build()
        )
    }
}
