/*
 * Dagger factory for AccountCancellationPresenter, built from the top-level data.net
 * AppRetrofitHelper. The private constructor means instances come only from create, which stores
 * the provider. get() reads that provider and forwards the helper to newInstance, which calls the
 * constructor. Since nothing is scoped here, each get() returns a fresh presenter.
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
public final class AccountCancellationPresenter_Factory implements Factory<AccountCancellationPresenter> {
  private final Provider<AppRetrofitHelper> mRetrofitHelperProvider;

  private AccountCancellationPresenter_Factory(Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public AccountCancellationPresenter get() {
    return newInstance(mRetrofitHelperProvider.get());
  }

  public static AccountCancellationPresenter_Factory create(
      Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    return new AccountCancellationPresenter_Factory(mRetrofitHelperProvider);
  }

  public static AccountCancellationPresenter newInstance(AppRetrofitHelper mRetrofitHelper) {
    return new AccountCancellationPresenter(mRetrofitHelper);
  }
}
