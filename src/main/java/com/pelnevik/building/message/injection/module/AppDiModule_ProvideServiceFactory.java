/*
 * Dagger factory that produces AppApis by handing a Retrofit from an injected provider to the
 * module's provideService. The instance get() and the static provideService share that one path,
 * so component code can call either.
 */
package com.pelnevik.building.message.injection.module;

import com.pelnevik.building.message.data.net.AppApis;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import retrofit2.Retrofit;

/**
 * The Singleton scope recorded here is not applied inside this class. Each get() calls the module
 * again, so keeping one AppApis depends on whatever wraps this factory.
 */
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
    // If the module method returns null, this check throws a NullPointerException instead of
    // letting null be injected.
    return Preconditions.checkNotNullFromProvides(instance.provideService(retrofit));
  }
}
