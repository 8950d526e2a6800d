/*
 * Dagger factory for MainPresenter that uses the data.net AppRetrofitHelper. The provider given to
 * create is read on each get(), and the helper it returns goes to newInstance, which calls the
 * constructor. Nothing is cached here, so each get() returns a new presenter.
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
public final class MainPresenter_Factory implements Factory<MainPresenter> {
  private final Provider<AppRetrofitHelper> mRetrofitHelperProvider;

  private MainPresenter_Factory(Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public MainPresenter get() {
    return newInstance(mRetrofitHelperProvider.get());
  }

  public static MainPresenter_Factory create(
      Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    return new MainPresenter_Factory(mRetrofitHelperProvider);
  }

  // The static form builds the presenter straight from an already obtained helper.
  public static MainPresenter newInstance(AppRetrofitHelper mRetrofitHelper) {
    return new MainPresenter(mRetrofitHelper);
  }
}
