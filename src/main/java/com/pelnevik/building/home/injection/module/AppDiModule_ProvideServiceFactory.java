/*
 * Supplies the AppApis service by passing a Retrofit taken from its provider into
 * AppDiModule.provideService. The scope metadata marks the binding as Singleton, but this class
 * keeps no result of its own and calls the module again on every get().
 */
package com.pelnevik.building.home.injection.module;

import com.pelnevik.building.home.data.net.AppApis;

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
    return provideService(module, retrofitProvider.get());
  }

  public static AppDiModule_ProvideServiceFactory create(AppDiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new AppDiModule_ProvideServiceFactory(module, retrofitProvider);
  }

  public static AppApis provideService(AppDiModule module, Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException if provideService returns null, so a
    // null service never reaches anything that depends on it.
    return Preconditions.checkNotNullFromProvides(module.provideService(retrofit));
  }
}
