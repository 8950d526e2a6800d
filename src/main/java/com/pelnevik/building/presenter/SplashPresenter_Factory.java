/*
 * Dagger factory for SplashPresenter that uses the data.net AppRetrofitHelper. The provider stored
 * by create is read on each get(), and its helper goes to newInstance, which invokes the
 * constructor. No scope or cache is applied, so each get() returns a fresh presenter.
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
public final class SplashPresenter_Factory implements Factory<SplashPresenter> {
  private final Provider<AppRetrofitHelper> mRetrofitHelperProvider;

  private SplashPresenter_Factory(Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public SplashPresenter get() {
    // Each call reads the provider again, so the helper instance depends on its binding.
    return newInstance(mRetrofitHelperProvider.get());
  }

  public static SplashPresenter_Factory create(
      Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    return new SplashPresenter_Factory(mRetrofitHelperProvider);
  }

  public static SplashPresenter newInstance(AppRetrofitHelper mRetrofitHelper) {
    return new SplashPresenter(mRetrofitHelper);
  }
}
