/*
 * Creates a DeviceMonitorPresenter: get obtains an AppRetrofitHelper from the provider supplied to
 * create and newInstance hands it to the constructor.
 */
package com.pelnevik.building.iot.presenter;

import com.pelnevik.building.iot.data.net.AppRetrofitHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class DeviceMonitorPresenter_Factory implements Factory<DeviceMonitorPresenter> {
  private final Provider helperProvider;

  private DeviceMonitorPresenter_Factory(Provider helperProvider) {
    this.helperProvider = helperProvider;
  }

  @Override
  public DeviceMonitorPresenter get() {
    // Because the field is a raw Provider, the returned Object must be cast here.
    return newInstance((AppRetrofitHelper) helperProvider.get());
  }

  public static DeviceMonitorPresenter_Factory create(Provider<AppRetrofitHelper> helperProvider) {
    return new DeviceMonitorPresenter_Factory(helperProvider);
  }

  /**
   * No caching; one new presenter per call.
   */
  public static DeviceMonitorPresenter newInstance(AppRetrofitHelper helper) {
    return new DeviceMonitorPresenter(helper);
  }
}
