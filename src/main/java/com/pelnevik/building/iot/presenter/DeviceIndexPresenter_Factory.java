/*
 * Creates a DeviceIndexPresenter: the stored provider supplies an AppRetrofitHelper at each get
 * and newInstance constructs the presenter from it.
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
public final class DeviceIndexPresenter_Factory implements Factory<DeviceIndexPresenter> {
  private final Provider helperProvider;

  private DeviceIndexPresenter_Factory(Provider helperProvider) {
    this.helperProvider = helperProvider;
  }

  @Override
  public DeviceIndexPresenter get() {
    // Cast needed because helperProvider is raw; a wrong type throws ClassCastException.
    return newInstance((AppRetrofitHelper) helperProvider.get());
  }

  public static DeviceIndexPresenter_Factory create(Provider<AppRetrofitHelper> helperProvider) {
    return new DeviceIndexPresenter_Factory(helperProvider);
  }

  /**
   * Never reuses a presenter; each call constructs one.
   */
  public static DeviceIndexPresenter newInstance(AppRetrofitHelper helper) {
    return new DeviceIndexPresenter(helper);
  }
}
