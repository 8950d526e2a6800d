/*
 * Gives Hilt's singleton component the app's API interface, so every injection point shares one
 * instance built by the injected Retrofit.
 */
package com.pelnevik.building.message.injection.module

import com.pelnevik.building.message.data.net.AppApis
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
class AppDiModule {

    @Provides
    @Singleton
    fun provideService(retrofit: Retrofit): AppApis {
        return retrofit.create(AppApis::class.java)
    }

}
