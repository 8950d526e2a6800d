/*
 * Creates a DeviceSpecialPresenter: the provider passed to create yields an AppRetrofitHelper on
 * every get, which newInstance uses to construct the presenter.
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
public final class DeviceSpecialPresenter_Factory implements Factory<DeviceSpecialPresenter> {
  private final Provider helperProvider;

  private DeviceSpecialPresenter_Factory(Provider helperProvider) {
    this.helperProvider = helperProvider;
  }

  @Override
  public DeviceSpecialPresenter get() {
    // A raw Provider returns Object, so this cast is needed; a mismatched type throws
    // ClassCastException.
    return newInstance((AppRetrofitHelper) helperProvider.get());
  }

  public static DeviceSpecialPresenter_Factory create(Provider<AppRetrofitHelper> helperProvider) {
    return new DeviceSpecialPresenter_Factory(helperProvider);
  }

  /**
   * Always builds a new presenter.
   */
  public static DeviceSpecialPresenter newInstance(AppRetrofitHelper helper) {
    return new DeviceSpecialPresenter(helper);
  }
}
