/*
 * Hilt module in the singleton component that builds the AppApis service from the injected
 * Retrofit instance.
 */
package com.pelnevik.building.home.injection.module

import com.pelnevik.building.home.data.net.AppApis
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

/**
 * 模块注入注解(欲注入模块使用@Inject即可获取对应类实例),不再需要自己组装Component
 */
@Module
@InstallIn(SingletonComponent::class)
class AppDiModule {

    @Provides
    @Singleton
    fun provideService(retrofit: Retrofit): AppApis = retrofit.create(AppApis::class.java)

}
