/*
 * Builds HomeIndexPresenter objects from a provider of AppRetrofitHelper. create() stores the
 * provider, and each later get() fetches a helper from it and passes it to newInstance, so the
 * presenter is built only when asked for.
 */
package com.pelnevik.building.home.presenter;

import com.pelnevik.building.home.data.net.AppRetrofitHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class HomeIndexPresenter_Factory implements Factory<HomeIndexPresenter> {
  private final Provider<AppRetrofitHelper> helperProvider;

  private HomeIndexPresenter_Factory(Provider<AppRetrofitHelper> helperProvider) {
    this.helperProvider = helperProvider;
  }

  @Override
  public HomeIndexPresenter get() {
    // Each call constructs a new presenter, and whether two presenters share a helper depends on
    // what the provider returns.
    return newInstance(helperProvider.get());
  }

  public static HomeIndexPresenter_Factory create(Provider<AppRetrofitHelper> helperProvider) {
    return new HomeIndexPresenter_Factory(helperProvider);
  }

  /**
   * This takes the home.data.net helper, not the class of the same name in
   * com.pelnevik.building.data.net.
   */
  public static HomeIndexPresenter newInstance(AppRetrofitHelper helper) {
    return new HomeIndexPresenter(helper);
  }
}
