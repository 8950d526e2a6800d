/*
 * Dagger factory for MobileBindPresenter that depends on the data.net AppRetrofitHelper. create
 * keeps the provider, get() draws a helper from it on each call, and newInstance feeds that helper
 * to the constructor. With no scope recorded, repeated get() calls yield separate presenters.
 */
package com.pelnevik.building.presenter;

import com.pelnevik.building.data.net.AppRetrofitHelper;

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
public final class MobileBindPresenter_Factory implements Factory<MobileBindPresenter> {
  private final Provider<AppRetrofitHelper> mRetrofitHelperProvider;

  private MobileBindPresenter_Factory(Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public MobileBindPresenter get() {
    // The helper comes fresh from the provider on every call, and this class holds no instance
    // between calls.
    return newInstance(mRetrofitHelperProvider.get());
  }

  public static MobileBindPresenter_Factory create(
      Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    return new MobileBindPresenter_Factory(mRetrofitHelperProvider);
  }

  public static MobileBindPresenter newInstance(AppRetrofitHelper mRetrofitHelper) {
    return new MobileBindPresenter(mRetrofitHelper);
  }
}
