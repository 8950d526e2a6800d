/*
 * Dagger factory for AccountMobilePresenter that depends on the data.net AppRetrofitHelper. create
 * wraps the provider, and get() obtains a helper from it and passes that helper to newInstance,
 * which calls the presenter constructor. The scope annotation is empty, so there is no caching and
 * each get() builds a new presenter.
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
public final class AccountMobilePresenter_Factory implements Factory<AccountMobilePresenter> {
  // The provider is kept for the factory's lifetime and asked for a helper on each get().
  private final Provider<AppRetrofitHelper> mRetrofitHelperProvider;

  private AccountMobilePresenter_Factory(Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public AccountMobilePresenter get() {
    return newInstance(mRetrofitHelperProvider.get());
  }

  public static AccountMobilePresenter_Factory create(
      Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    return new AccountMobilePresenter_Factory(mRetrofitHelperProvider);
  }

  public static AccountMobilePresenter newInstance(AppRetrofitHelper mRetrofitHelper) {
    return new AccountMobilePresenter(mRetrofitHelper);
  }
}
