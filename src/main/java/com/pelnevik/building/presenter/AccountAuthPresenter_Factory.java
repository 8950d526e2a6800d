/*
 * Dagger factory for AccountAuthPresenter that uses the AppRetrofitHelper from
 * com.pelnevik.building.data.net, not the message package's helper. get() takes a helper from the
 * provider and passes it to newInstance, which runs the constructor. With no scope recorded, each
 * get() creates another presenter.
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
public final class AccountAuthPresenter_Factory implements Factory<AccountAuthPresenter> {
  private final Provider<AppRetrofitHelper> mRetrofitHelperProvider;

  private AccountAuthPresenter_Factory(Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public AccountAuthPresenter get() {
    // The helper is fetched on every call, and its sharing is decided by the provider.
    return newInstance(mRetrofitHelperProvider.get());
  }

  public static AccountAuthPresenter_Factory create(
      Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    return new AccountAuthPresenter_Factory(mRetrofitHelperProvider);
  }

  public static AccountAuthPresenter newInstance(AppRetrofitHelper mRetrofitHelper) {
    return new AccountAuthPresenter(mRetrofitHelper);
  }
}
