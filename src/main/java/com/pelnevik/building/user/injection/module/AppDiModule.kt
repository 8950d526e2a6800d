/*
 * Hilt module in the singleton component that builds the AppApis network interface from the app's
 * shared Retrofit instance.
 */
package com.pelnevik.building.user.injection.module

import com.pelnevik.building.user.data.net.AppApis
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
class AppDiModule{

    @Provides
    @Singleton
    fun provideService(retrofit: Retrofit): AppApis {
        // Retrofit generates the implementation from the interface's annotations.
        return retrofit.create(AppApis::class.java)
    }
}
