/*
 * Creates UserInfoPresenter objects for Dagger: create holds a Provider of AppRetrofitHelper, and
 * every get call fetches a helper from it and passes it through newInstance to the presenter's
 * constructor.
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
public final class UserInfoPresenter_Factory implements Factory<UserInfoPresenter> {
  private final Provider<AppRetrofitHelper> helperProvider;

  private UserInfoPresenter_Factory(Provider<AppRetrofitHelper> helperProvider) {
    this.helperProvider = helperProvider;
  }

  @Override
  public UserInfoPresenter get() {
    // Nothing is cached here: each get returns a new presenter, and whether the helper is shared
    // depends on the provider's binding.
    return newInstance(helperProvider.get());
  }

  public static UserInfoPresenter_Factory create(Provider<AppRetrofitHelper> helperProvider) {
    return new UserInfoPresenter_Factory(helperProvider);
  }

  public static UserInfoPresenter newInstance(AppRetrofitHelper helper) {
    return new UserInfoPresenter(helper);
  }
}
