package com.pelnevik.building.data.interceptor

import android.os.Build
import com.pelnevik.building.common.constant.Constants
import com.dortanor.base.core.utils.DeviceUtil
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Signs every request with the client's configuration headers: app version, client and client
 * type, and the OS version, manufacturer, brand and model.
 */
class SignatureConfigInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(
            chain.request().newBuilder()
                .header(Constants.OK_HTTP_HEADER_VERSION_NAME, DeviceUtil.getVersionName())
                .header(Constants.OK_HTTP_HEADER_CLIENT, "android")
                .header(Constants.OK_HTTP_HEADER_CLIENT_TYPE, "app")
                .header(Constants.OK_HTTP_HEADER_OS_VERSION, Build.VERSION.RELEASE.orEmpty())
                .header(Constants.OK_HTTP_HEADER_OS_MANUFACTURER, Build.MANUFACTURER.orEmpty())
                .header(Constants.OK_HTTP_HEADER_OS_BRAND, Build.BRAND.orEmpty())
                .header(Constants.OK_HTTP_HEADER_OS_MODEL, Build.MODEL.orEmpty())
                .build()
        )
    }
}
