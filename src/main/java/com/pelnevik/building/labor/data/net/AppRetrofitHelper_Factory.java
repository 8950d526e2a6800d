/*
 * Dagger factory that builds a new AppRetrofitHelper on each get() from the AppApis its provider
 * returns. No scope is recorded, so this factory never reuses instances. create wraps a provider
 * for the component graph, while newInstance builds a helper directly from an AppApis.
 */
package com.pelnevik.building.labor.data.net;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppRetrofitHelper_Factory implements Factory<AppRetrofitHelper> {
  private final Provider<AppApis> mApiServiceProvider;

  private AppRetrofitHelper_Factory(Provider<AppApis> mApiServiceProvider) {
    this.mApiServiceProvider = mApiServiceProvider;
  }

  @Override
  public AppRetrofitHelper get() {
    // The provider is asked again on every call, so the helper gets whatever AppApis that provider
    // hands out at that moment.
    return newInstance(mApiServiceProvider.get());
  }

  public static AppRetrofitHelper_Factory create(Provider<AppApis> mApiServiceProvider) {
    return new AppRetrofitHelper_Factory(mApiServiceProvider);
  }

  public static AppRetrofitHelper newInstance(AppApis mApiService) {
    return new AppRetrofitHelper(mApiService);
  }
}
