/*
 * Adapts AppDiModule.provideService to a Factory, pulling a Retrofit from its provider and passing
 * it to the module. The Singleton named in the scope metadata is not applied by this class itself.
 */
package com.pelnevik.building.user.injection.module;

import com.pelnevik.building.user.data.net.AppApis;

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
    // Each call fetches Retrofit and asks the module again; any single-instance caching must wrap
    // this factory.
    return provideService(module, retrofitProvider.get());
  }

  public static AppDiModule_ProvideServiceFactory create(AppDiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new AppDiModule_ProvideServiceFactory(module, retrofitProvider);
  }

  public static AppApis provideService(AppDiModule instance, Retrofit retrofit) {
    // Throws if the module method returns null, so consumers never receive a null AppApis.
    return Preconditions.checkNotNullFromProvides(instance.provideService(retrofit));
  }
}
