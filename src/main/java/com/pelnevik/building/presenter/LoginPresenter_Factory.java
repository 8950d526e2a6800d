/*
 * Dagger factory for LoginPresenter that uses the data.net AppRetrofitHelper. get() fetches a
 * helper from the stored provider and passes it to newInstance, which runs the constructor. The
 * empty scope annotation means no caching, so each get() builds a fresh presenter.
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
public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
  private final Provider<AppRetrofitHelper> mRetrofitHelperProvider;

  private LoginPresenter_Factory(Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public LoginPresenter get() {
    // The provider decides whether this helper is shared across presenters.
    return newInstance(mRetrofitHelperProvider.get());
  }

  public static LoginPresenter_Factory create(
      Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    return new LoginPresenter_Factory(mRetrofitHelperProvider);
  }

  public static LoginPresenter newInstance(AppRetrofitHelper mRetrofitHelper) {
    return new LoginPresenter(mRetrofitHelper);
  }
}
