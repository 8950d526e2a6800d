/*
 * Creates a CheckTowerDetailPresenter: each get requests an AppRetrofitHelper from the stored
 * provider and newInstance wraps it in a new presenter.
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
public final class CheckTowerDetailPresenter_Factory implements Factory<CheckTowerDetailPresenter> {
  private final Provider helperProvider;

  private CheckTowerDetailPresenter_Factory(Provider helperProvider) {
    this.helperProvider = helperProvider;
  }

  @Override
  public CheckTowerDetailPresenter get() {
    // Since helperProvider is raw, its Object result must be cast before being handed on.
    return newInstance((AppRetrofitHelper) helperProvider.get());
  }

  public static CheckTowerDetailPresenter_Factory create(Provider<AppRetrofitHelper> helperProvider) {
    return new CheckTowerDetailPresenter_Factory(helperProvider);
  }

  /**
   * Can also be called directly with an existing helper.
   */
  public static CheckTowerDetailPresenter newInstance(AppRetrofitHelper helper) {
    return new CheckTowerDetailPresenter(helper);
  }
}
