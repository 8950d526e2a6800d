/*
 * Provides UserVerifiedPresenter objects to Dagger: the static create stores a Provider of
 * AppRetrofitHelper, and get draws a helper from it and passes it to newInstance, which calls the
 * presenter's constructor.
 */
package com.pelnevik.building.user.presenter;

import com.pelnevik.building.user.data.net.AppRetrofitHelper;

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
public final class UserVerifiedPresenter_Factory implements Factory<UserVerifiedPresenter> {
  private final Provider<AppRetrofitHelper> helperProvider;

  private UserVerifiedPresenter_Factory(Provider<AppRetrofitHelper> helperProvider) {
    this.helperProvider = helperProvider;
  }

  @Override
  public UserVerifiedPresenter get() {
    // The provider is queried on each call rather than once, so every get returns a new presenter.
    return newInstance(helperProvider.get());
  }

  public static UserVerifiedPresenter_Factory create(Provider<AppRetrofitHelper> helperProvider) {
    return new UserVerifiedPresenter_Factory(helperProvider);
  }

  public static UserVerifiedPresenter newInstance(AppRetrofitHelper helper) {
    return new UserVerifiedPresenter(helper);
  }
}
