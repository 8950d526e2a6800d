/*
 * Supplies AppApis to the Dagger graph: get pulls a Retrofit from its provider and passes it, with
 * the module, to provideService, which rejects a null result. get caches nothing, so each call
 * returns whatever the module builds.
 */
package com.pelnevik.building.conference.injection.module;

import com.pelnevik.building.conference.data.net.AppApis;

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
    return provideService(module, retrofitProvider.get());
  }

  public static AppDiModule_ProvideServiceFactory create(AppDiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new AppDiModule_ProvideServiceFactory(module, retrofitProvider);
  }

  public static AppApis provideService(AppDiModule instance, Retrofit retrofit) {
    // Throws if the module returns null, so neither get nor a direct caller of this static method
    // ever receives a null AppApis.
    return Preconditions.checkNotNullFromProvides(instance.provideService(retrofit));
  }
}
