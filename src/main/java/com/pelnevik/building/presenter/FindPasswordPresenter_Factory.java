/*
 * Dagger factory for FindPasswordPresenter that is wired to the top-level data.net
 * AppRetrofitHelper. create stores the provider, get() asks it for a helper, and newInstance
 * passes that helper to the constructor. Because nothing is scoped, each get() call returns a
 * separate presenter.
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
public final class FindPasswordPresenter_Factory implements Factory<FindPasswordPresenter> {
  private final Provider<AppRetrofitHelper> mRetrofitHelperProvider;

  private FindPasswordPresenter_Factory(Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public FindPasswordPresenter get() {
    // A new presenter is made on each call, with the helper re-read from the provider.
    return newInstance(mRetrofitHelperProvider.get());
  }

  public static FindPasswordPresenter_Factory create(
      Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    return new FindPasswordPresenter_Factory(mRetrofitHelperProvider);
  }

  public static FindPasswordPresenter newInstance(AppRetrofitHelper mRetrofitHelper) {
    return new FindPasswordPresenter(mRetrofitHelper);
  }
}
