/*
 * Hilt module in the singleton component that turns the injected Retrofit into one shared AppApis
 * implementation using retrofit.create.
 */
package com.pelnevik.building.conference.injection.module

import com.pelnevik.building.conference.data.net.AppApis
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
class AppDiModule {

    @Singleton
    @Provides
    fun provideService(retrofit: Retrofit): AppApis = retrofit.create(AppApis::class.java)
}
