/*
 * Builds IotMonitorListPresenter objects from a provider of AppRetrofitHelper. create() stores the
 * provider, and the helper is fetched from it only inside get(), then passed through newInstance
 * to the constructor.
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
public final class IotMonitorListPresenter_Factory implements Factory<IotMonitorListPresenter> {
  private final Provider<AppRetrofitHelper> helperProvider;

  private IotMonitorListPresenter_Factory(Provider<AppRetrofitHelper> helperProvider) {
    this.helperProvider = helperProvider;
  }

  @Override
  public IotMonitorListPresenter get() {
    // Each call returns a separate presenter; whether they share one helper is left to the
    // provider.
    return newInstance(helperProvider.get());
  }

  public static IotMonitorListPresenter_Factory create(
      Provider<AppRetrofitHelper> helperProvider) {
    return new IotMonitorListPresenter_Factory(helperProvider);
  }

  /**
   * This takes the home.data.net helper, not the class of the same name in
   * com.pelnevik.building.data.net.
   */
  public static IotMonitorListPresenter newInstance(AppRetrofitHelper helper) {
    return new IotMonitorListPresenter(helper);
  }
}
