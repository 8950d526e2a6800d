/*
 * Builds the AppApis implementation from the injected Retrofit for Hilt; Retrofit itself has to be
 * bound elsewhere in the singleton graph.
 */
package com.pelnevik.building.injection

import com.pelnevik.building.data.net.AppApis
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

/**
 * 使用Hilt的依赖注入需要添加InstallIn注解，在指定组件中运行
 * 这里提供Retrofit中要用到的Service
 */
@Module
@InstallIn(SingletonComponent::class)
class AppDiModule {

    /**
     * Singleton scope means create runs once and every injection point shares that one proxy.
     */
    @Singleton
    @Provides
    fun provideService(retrofit: Retrofit): AppApis = retrofit.create(AppApis::class.java)

}
