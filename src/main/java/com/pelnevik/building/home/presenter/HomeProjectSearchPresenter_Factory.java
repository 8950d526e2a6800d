/*
 * Builds HomeProjectSearchPresenter objects from a provider of AppRetrofitHelper. create() records
 * the provider, and on each get() a helper is taken from it and given to newInstance, which calls
 * the constructor.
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
public final class HomeProjectSearchPresenter_Factory implements Factory<HomeProjectSearchPresenter> {
  private final Provider<AppRetrofitHelper> helperProvider;

  private HomeProjectSearchPresenter_Factory(Provider<AppRetrofitHelper> helperProvider) {
    this.helperProvider = helperProvider;
  }

  @Override
  public HomeProjectSearchPresenter get() {
    // The result is never cached here: repeated calls produce distinct presenters, each holding
    // the helper the provider gave at that call.
    return newInstance(helperProvider.get());
  }

  public static HomeProjectSearchPresenter_Factory create(
      Provider<AppRetrofitHelper> helperProvider) {
    return new HomeProjectSearchPresenter_Factory(helperProvider);
  }

  /**
   * This takes the home.data.net helper, not the class of the same name in
   * com.pelnevik.building.data.net.
   */
  public static HomeProjectSearchPresenter newInstance(AppRetrofitHelper helper) {
    return new HomeProjectSearchPresenter(helper);
  }
}
