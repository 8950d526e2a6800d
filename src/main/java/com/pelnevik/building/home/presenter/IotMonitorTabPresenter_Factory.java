/*
 * Builds IotMonitorTabPresenter objects from a provider of AppRetrofitHelper. create() keeps the
 * provider untouched, and each get() draws a helper from it and passes it through newInstance to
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
public final class IotMonitorTabPresenter_Factory implements Factory<IotMonitorTabPresenter> {
  private final Provider<AppRetrofitHelper> helperProvider;

  private IotMonitorTabPresenter_Factory(Provider<AppRetrofitHelper> helperProvider) {
    this.helperProvider = helperProvider;
  }

  @Override
  public IotMonitorTabPresenter get() {
    // A fresh presenter results from each call; the factory stores none, and the provider decides
    // whether the helper is shared.
    return newInstance(helperProvider.get());
  }

  public static IotMonitorTabPresenter_Factory create(Provider<AppRetrofitHelper> helperProvider) {
    return new IotMonitorTabPresenter_Factory(helperProvider);
  }

  /**
   * This takes the home.data.net helper, not the class of the same name in
   * com.pelnevik.building.data.net.
   */
  public static IotMonitorTabPresenter newInstance(AppRetrofitHelper helper) {
    return new IotMonitorTabPresenter(helper);
  }
}
