/*
 * Produces AppApis for the iot package by passing a Retrofit, obtained from retrofitProvider on
 * each get, into AppDiModule.provideService and rejecting null; create builds the factory because
 * the constructor is private.
 */
package com.pelnevik.building.iot.injection.module;

import com.pelnevik.building.iot.data.net.AppApis;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import retrofit2.Retrofit;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class AppDiModule_ProvideServiceFactory implements Factory<AppApis> {
  private final AppDiModule module;

  private final Provider<Retrofit> retrofitProvider;

  private AppDiModule_ProvideServiceFactory(AppDiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AppApis get() {
    // Retrofit is resolved lazily at each get rather than at construction, and the module is
    // called again every time without caching.
    return provideService(module, retrofitProvider.get());
  }

  public static AppDiModule_ProvideServiceFactory create(AppDiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new AppDiModule_ProvideServiceFactory(module, retrofitProvider);
  }

  public static AppApis provideService(AppDiModule instance, Retrofit retrofit) {
    // A null from the module makes checkNotNullFromProvides throw NullPointerException instead of
    // returning.
    return Preconditions.checkNotNullFromProvides(instance.provideService(retrofit));
  }
}
