/*
 * Builds AppRetrofitHelper objects from an AppApis provider. get() pulls an AppApis from the
 * stored provider and passes it to the constructor through newInstance, so every call returns a
 * new helper.
 */
package com.pelnevik.building.data.net;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppRetrofitHelper_Factory implements Factory<AppRetrofitHelper> {
  private final Provider<AppApis> mApiServiceProvider;

  private AppRetrofitHelper_Factory(Provider<AppApis> mApiServiceProvider) {
    this.mApiServiceProvider = mApiServiceProvider;
  }

  @Override
  public AppRetrofitHelper get() {
    return newInstance(mApiServiceProvider.get());
  }

  public static AppRetrofitHelper_Factory create(Provider<AppApis> mApiServiceProvider) {
    return new AppRetrofitHelper_Factory(mApiServiceProvider);
  }

  /**
   * Static so a caller that already has an AppApis can build the helper without a provider.
   */
  public static AppRetrofitHelper newInstance(AppApis mApiService) {
    return new AppRetrofitHelper(mApiService);
  }
}
