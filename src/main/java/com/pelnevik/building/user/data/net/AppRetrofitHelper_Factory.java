/*
 * Builds AppRetrofitHelper instances from an AppApis provider; create wires the provider, and
 * newInstance serves callers that already hold an AppApis.
 */
package com.pelnevik.building.user.data.net;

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
    // No scope is named in the metadata, and nothing is cached here, so each call pulls AppApis
    // and returns a new helper.
    return newInstance(mApiServiceProvider.get());
  }

  public static AppRetrofitHelper_Factory create(Provider<AppApis> mApiServiceProvider) {
    return new AppRetrofitHelper_Factory(mApiServiceProvider);
  }

  public static AppRetrofitHelper newInstance(AppApis mApiService) {
    return new AppRetrofitHelper(mApiService);
  }
}
