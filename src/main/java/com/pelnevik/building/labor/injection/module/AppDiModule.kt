/*
 * Hilt module in the singleton component that builds one shared AppApis instance from the injected
 * Retrofit, so all its consumers share the same service.
 */
package com.pelnevik.building.labor.injection.module

import com.pelnevik.building.labor.data.net.AppApis
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import retrofit2.Retrofit
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class AppDiModule {
    @Provides
    @Singleton
    fun provideService(retrofit: Retrofit): AppApis = retrofit.create(AppApis::class.java)
}
