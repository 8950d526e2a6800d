/*
 * Builds HomeProjectListPresenter objects from a provider of AppRetrofitHelper. create() keeps the
 * provider, and the helper is fetched from it only when get() runs, after which newInstance passes
 * it to the constructor.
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
public final class HomeProjectListPresenter_Factory implements Factory<HomeProjectListPresenter> {
  private final Provider<AppRetrofitHelper> helperProvider;

  private HomeProjectListPresenter_Factory(Provider<AppRetrofitHelper> helperProvider) {
    this.helperProvider = helperProvider;
  }

  @Override
  public HomeProjectListPresenter get() {
    // This factory holds no instance, so each call yields a separate presenter; whether those
    // presenters share one helper is decided by the provider.
    return newInstance(helperProvider.get());
  }

  public static HomeProjectListPresenter_Factory create(
      Provider<AppRetrofitHelper> helperProvider) {
    return new HomeProjectListPresenter_Factory(helperProvider);
  }

  /**
   * This takes the home.data.net helper, not the class of the same name in
   * com.pelnevik.building.data.net.
   */
  public static HomeProjectListPresenter newInstance(AppRetrofitHelper helper) {
    return new HomeProjectListPresenter(helper);
  }
}
