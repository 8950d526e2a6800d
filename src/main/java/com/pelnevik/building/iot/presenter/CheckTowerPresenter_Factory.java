/*
 * Creates a CheckTowerPresenter: get fetches an AppRetrofitHelper from the provider passed to
 * create and newInstance feeds it to the constructor.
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
public final class CheckTowerPresenter_Factory implements Factory<CheckTowerPresenter> {
  private final Provider helperProvider;

  private CheckTowerPresenter_Factory(Provider helperProvider) {
    this.helperProvider = helperProvider;
  }

  @Override
  public CheckTowerPresenter get() {
    // The raw Provider field returns Object, making this cast necessary.
    return newInstance((AppRetrofitHelper) helperProvider.get());
  }

  public static CheckTowerPresenter_Factory create(Provider<AppRetrofitHelper> helperProvider) {
    return new CheckTowerPresenter_Factory(helperProvider);
  }

  /**
   * A fresh presenter results from every call.
   */
  public static CheckTowerPresenter newInstance(AppRetrofitHelper helper) {
    return new CheckTowerPresenter(helper);
  }
}
