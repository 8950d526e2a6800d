/*
 * Creates a CheckIndexPresenter: each get fetches an AppRetrofitHelper from the stored provider
 * and newInstance passes it to the presenter's constructor.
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
public final class CheckIndexPresenter_Factory implements Factory<CheckIndexPresenter> {
  private final Provider helperProvider;

  private CheckIndexPresenter_Factory(Provider helperProvider) {
    this.helperProvider = helperProvider;
  }

  @Override
  public CheckIndexPresenter get() {
    // helperProvider is raw, hence the cast; a wrong type throws ClassCastException.
    return newInstance((AppRetrofitHelper) helperProvider.get());
  }

  public static CheckIndexPresenter_Factory create(Provider<AppRetrofitHelper> helperProvider) {
    return new CheckIndexPresenter_Factory(helperProvider);
  }

  /**
   * Every call returns a new presenter.
   */
  public static CheckIndexPresenter newInstance(AppRetrofitHelper helper) {
    return new CheckIndexPresenter(helper);
  }
}
