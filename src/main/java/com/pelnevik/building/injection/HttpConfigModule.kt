/*
 * Supplies one app-wide HttpConfig with a base address, logging turned off, a chunking logger,
 * three request interceptors and proxy use disabled. The logger splits each message into pieces of
 * at most CHUNK_SIZE characters and hands each piece, in order, to OkHttp's default logger, so no
 * single log call carries the whole message.
 */
package com.pelnevik.building.injection

import com.pelnevik.building.data.interceptor.SignatureConfigInterceptor
import com.pelnevik.building.data.interceptor.TokenInterceptor
import com.pelnevik.building.data.interceptor.UserAgentInterceptor
import com.dortanor.base.core.common.HttpConfig
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor

@Module
@InstallIn(SingletonComponent::class)
class HttpConfigModule {

    companion object {
        /**
         * 切割长度
         */
        const val CHUNK_SIZE = 3000
    }

    @Singleton
    @Provides
    fun provideHttpConfig(): HttpConfig =
        HttpConfig.Builder()
            .baseUrl("https://app-server.example/")
            .showLog(false)
            .logger { message ->
                message?.let {
                    (0 until message.length step CHUNK_SIZE).forEach { i ->
                        HttpLoggingInterceptor.Logger.DEFAULT.log(
                            message.substring(
                                i,
                                kotlin.math.min(
                                    message.length,
                                    i + CHUNK_SIZE
                                )
                            )
                        )
                    }
                }
            }
            .addInterceptors(
                listOf<Interceptor>(
                    UserAgentInterceptor(),
                    SignatureConfigInterceptor(),
                    TokenInterceptor()
                )
            )
            .canProxy(false)
            .build()
}
