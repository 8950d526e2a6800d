/*
 * Creates a CheckRunningDataPresenter: get resolves an AppRetrofitHelper from the provider given
 * to create and newInstance builds the presenter with it.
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
public final class CheckRunningDataPresenter_Factory implements Factory<CheckRunningDataPresenter> {
  private final Provider helperProvider;

  private CheckRunningDataPresenter_Factory(Provider helperProvider) {
    this.helperProvider = helperProvider;
  }

  @Override
  public CheckRunningDataPresenter get() {
    // The field's raw type forces this cast; anything but an AppRetrofitHelper throws
    // ClassCastException.
    return newInstance((AppRetrofitHelper) helperProvider.get());
  }

  public static CheckRunningDataPresenter_Factory create(Provider<AppRetrofitHelper> helperProvider) {
    return new CheckRunningDataPresenter_Factory(helperProvider);
  }

  /**
   * Produces a new presenter on every call.
   */
  public static CheckRunningDataPresenter newInstance(AppRetrofitHelper helper) {
    return new CheckRunningDataPresenter(helper);
  }
}
