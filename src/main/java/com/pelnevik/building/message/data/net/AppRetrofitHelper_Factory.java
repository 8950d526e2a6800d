/*
 * Dagger factory that builds an AppRetrofitHelper from the AppApis supplied by an injected
 * provider. get() fetches the AppApis and passes it to newInstance, which calls the constructor.
 * The scope annotation is empty and nothing is cached here, so each get() returns a new helper.
 * Whether the AppApis itself is shared depends on its provider.
 */
package com.pelnevik.building.message.data.net;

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
    return newInstance(mApiServiceProvider.get());
  }

  public static AppRetrofitHelper_Factory create(Provider<AppApis> mApiServiceProvider) {
    return new AppRetrofitHelper_Factory(mApiServiceProvider);
  }

  public static AppRetrofitHelper newInstance(AppApis mApiService) {
    return new AppRetrofitHelper(mApiService);
  }
}
