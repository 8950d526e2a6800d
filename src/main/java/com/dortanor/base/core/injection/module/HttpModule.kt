/*
 * Builds the app's single OkHttp client and Retrofit instance for Hilt from an HttpConfig.
 * provideClient takes the OkHttp builder from provideOkHttpBuilder and adds the config's
 * interceptors, logging, timeouts, proxy, cookie and hostname settings to it. provideRetrofit then
 * puts that client behind the config's base URL with RxJava2 and Gson support. Both builders are
 * singletons and are changed in place, so each is built from only once.
 */
package com.dortanor.base.core.injection.module

import com.google.gson.Gson
import com.dortanor.base.core.common.HttpConfig
import com.dortanor.base.core.data.cookie.CookieJarImpl
import com.dortanor.base.core.data.cookie.PersistentCookieStore
import com.dortanor.base.core.utils.LenientGsonConverterFactory

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import java.net.Proxy
import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import me.jessyan.retrofiturlmanager.RetrofitUrlManager

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

@Module
@InstallIn(SingletonComponent::class)
class HttpModule  {

    /**
     * The builder is passed through RetrofitUrlManager.with before any interceptor from this
     * module is added.
     */
    @Provides
    @Singleton
    fun provideOkHttpBuilder(): OkHttpClient.Builder = RetrofitUrlManager.getInstance()
        .with(OkHttpClient.Builder())

    @Provides
    @Singleton
    fun provideRetrofitBuilder(): Retrofit.Builder = Retrofit.Builder()

    @Provides
    @Singleton
    fun provideClient(
        builder: OkHttpClient.Builder,
        config: HttpConfig
    ): OkHttpClient {
        // Config interceptors are added before the logger, so the log shows requests after these
        // interceptors have changed them.
        config.interceptors?.forEach {
            builder.addInterceptor(it)
        }
        if (config.isShowLog) {
            //日志显示级别
            val level = HttpLoggingInterceptor.Level.BODY
            //新建log拦截器
            val loggingInterceptor = config.logger?.let {
                HttpLoggingInterceptor(
                    //日志打印策略
                    it
                )
            }?: HttpLoggingInterceptor()
            loggingInterceptor.level = level
            builder.addInterceptor(loggingInterceptor)
        }
        // All three timeouts are read as seconds, so a config value of 15 gives a 15 s limit.
        builder.connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
        builder.readTimeout(config.readTimeout, TimeUnit.SECONDS)
        builder.writeTimeout(config.writeTimeout, TimeUnit.SECONDS)
        builder.retryOnConnectionFailure(true)
        // When proxying is not allowed, the client bypasses any system proxy.
        if (!config.isCanProxy) {
            builder.proxy(Proxy.NO_PROXY)
        }
        if (config.isCookieJar) {
            // A newly created store is written back to config, so later readers of config share
            // the cookies this client keeps.
            if (config.cookieStore == null) {
                config.cookieStore = PersistentCookieStore()
            }
            builder.cookieJar(CookieJarImpl(config.cookieStore))
        }
        // When this is left null, OkHttp keeps its default hostname check.
        config.hostnameVerifier?.let {
            builder.hostnameVerifier(it)
        }
        return builder.build()
    }

    private fun createRetrofit(
        builder: Retrofit.Builder,
        client: OkHttpClient,
        config: HttpConfig
    ): Retrofit {
        // Fills in the shared Retrofit.Builder; the call adapter lets service methods return
        // RxJava2 types, and the converter gets its own new Gson.
        return builder
            .baseUrl(config.baseUrl)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(LenientGsonConverterFactory.create(Gson()))
            .build()
    }

    @Provides
    @Singleton
    fun provideRetrofit(
        builder: Retrofit.Builder,
        client: OkHttpClient,
        config: HttpConfig
    ): Retrofit = createRetrofit(builder, client, config)

}
