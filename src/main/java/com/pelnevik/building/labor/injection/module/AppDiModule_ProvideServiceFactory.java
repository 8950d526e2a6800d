/*
 * Dagger factory that gets AppApis by handing the Retrofit instance from its provider to
 * AppDiModule.provideService. The metadata records javax.inject.Singleton scope, but this class
 * does no caching itself: every get() fetches Retrofit and calls the module again.
 */
package com.pelnevik.building.labor.injection.module;

import com.pelnevik.building.labor.data.net.AppApis;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import retrofit2.Retrofit;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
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
    return provideService(module, retrofitProvider.get());
  }

  public static AppDiModule_ProvideServiceFactory create(AppDiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new AppDiModule_ProvideServiceFactory(module, retrofitProvider);
  }

  public static AppApis provideService(AppDiModule instance, Retrofit retrofit) {
    // Throws a NullPointerException if the module method returns null, since a non-nullable
    // provides method must yield a value.
    return Preconditions.checkNotNullFromProvides(instance.provideService(retrofit));
  }
}
