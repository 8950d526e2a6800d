/*
 * Builds an AppRetrofitHelper around an AppApis taken from the stored provider; get fetches the
 * AppApis anew each time and newInstance wraps it.
 */
package com.pelnevik.building.iot.data.net;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class AppRetrofitHelper_Factory implements Factory<AppRetrofitHelper> {
  private final Provider<AppApis> mApiServiceProvider;

  private AppRetrofitHelper_Factory(Provider<AppApis> mApiServiceProvider) {
    this.mApiServiceProvider = mApiServiceProvider;
  }

  @Override
  public AppRetrofitHelper get() {
    // The empty ScopeMetadata marks the binding as unscoped, and newInstance uses new, so every
    // get yields a distinct helper.
    return newInstance(mApiServiceProvider.get());
  }

  public static AppRetrofitHelper_Factory create(Provider<AppApis> mApiServiceProvider) {
    return new AppRetrofitHelper_Factory(mApiServiceProvider);
  }

  /**
   * Lets a caller build a helper directly from an AppApis it already holds, bypassing any
   * provider.
   */
  public static AppRetrofitHelper newInstance(AppApis mApiService) {
    return new AppRetrofitHelper(mApiService);
  }
}
