/*
 * A Builder collects settings through chained setters, and build() copies them once into
 * HttpConfig through the private constructor, so later Builder changes do not reach a config that
 * is already built. Only the base URL, the logging switch, the logger, the interceptors and the
 * proxy flag come from the Builder; the timeouts, the cookie-jar flag and the hostname verifier
 * are fixed here.
 */
package com.dortanor.base.core.common

import com.dortanor.base.core.data.cookie.PersistentCookieStore
import javax.net.ssl.HostnameVerifier
import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor

/**
 * What HttpModule builds the OkHttp client and Retrofit from. Timeouts are in seconds.
 */
class HttpConfig private constructor(builder: Builder) {
    val baseUrl: String = builder.baseUrl

    val isShowLog: Boolean = builder.showLog

    val logger: HttpLoggingInterceptor.Logger? = builder.logger

    /**
     * Null unless addInterceptors was called.
     */
    val interceptors: List<Interceptor>? = builder.interceptors

    /**
     * One constant serves all three timeouts, and the Builder cannot change them.
     */
    val connectTimeout: Long = Constants.APP_API_TIMEOUT

    val readTimeout: Long = Constants.APP_API_TIMEOUT

    val writeTimeout: Long = Constants.APP_API_TIMEOUT

    val isCanProxy: Boolean = builder.canProxy

    val isCookieJar: Boolean = false

    /**
     * The only mutable setting: it starts null and can be assigned after build.
     */
    var cookieStore: PersistentCookieStore? = null

    val hostnameVerifier: HostnameVerifier? = null

    class Builder {
        internal var baseUrl: String = ""
        internal var showLog: Boolean = false
        internal var logger: HttpLoggingInterceptor.Logger? = null
        internal var interceptors: List<Interceptor>? = null
        /**
         * Proxy use stays allowed unless canProxy(false) is called.
         */
        internal var canProxy: Boolean = true

        fun baseUrl(baseUrl: String) = apply { this.baseUrl = baseUrl }

        fun showLog(showLog: Boolean) = apply { this.showLog = showLog }

        fun logger(logger: HttpLoggingInterceptor.Logger) = apply { this.logger = logger }

        /**
         * Replaces any earlier list rather than appending to it, so after two calls only the
         * second list is kept.
         */
        fun addInterceptors(interceptors: List<Interceptor>) = apply { this.interceptors = interceptors }

        fun canProxy(canProxy: Boolean) = apply { this.canProxy = canProxy }

        fun build() = HttpConfig(this)
    }
}
