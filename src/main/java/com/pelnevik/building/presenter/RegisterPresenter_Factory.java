/*
 * Dagger factory for RegisterPresenter that is built on the data.net AppRetrofitHelper. get() asks
 * the stored provider for a helper and passes it to newInstance, which calls the constructor. The
 * scope annotation is empty, so each get() creates another presenter.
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
public final class RegisterPresenter_Factory implements Factory<RegisterPresenter> {
  private final Provider<AppRetrofitHelper> mRetrofitHelperProvider;

  private RegisterPresenter_Factory(Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public RegisterPresenter get() {
    // Sharing of the helper is left to the provider, since this factory caches nothing.
    return newInstance(mRetrofitHelperProvider.get());
  }

  public static RegisterPresenter_Factory create(
      Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    return new RegisterPresenter_Factory(mRetrofitHelperProvider);
  }

  public static RegisterPresenter newInstance(AppRetrofitHelper mRetrofitHelper) {
    return new RegisterPresenter(mRetrofitHelper);
  }
}
