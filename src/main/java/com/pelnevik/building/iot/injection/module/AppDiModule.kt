/*
 * Hilt module in the singleton component that builds the AppApis service from the injected
 * Retrofit instance.
 */
package com.pelnevik.building.iot.injection.module

import com.pelnevik.building.iot.data.net.AppApis
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

/**
 * App Domain层相关依赖注入
 */

@Module
@InstallIn(SingletonComponent::class)
class AppDiModule {

  /**
   * Singleton scope makes every injection share one proxy.
   */
  @Provides
  @Singleton
  fun provideService(retrofit: Retrofit): AppApis = retrofit.create(AppApis::class.java)

}
