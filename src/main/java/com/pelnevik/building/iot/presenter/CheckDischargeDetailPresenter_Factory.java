/*
 * Creates a CheckDischargeDetailPresenter: the provider given to create supplies an
 * AppRetrofitHelper on each get, and newInstance hands it to the presenter's constructor.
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
public final class CheckDischargeDetailPresenter_Factory implements Factory<CheckDischargeDetailPresenter> {
  private final Provider helperProvider;

  private CheckDischargeDetailPresenter_Factory(Provider helperProvider) {
    this.helperProvider = helperProvider;
  }

  @Override
  public CheckDischargeDetailPresenter get() {
    // The raw Provider type makes this cast necessary; a provider returning another type fails
    // with ClassCastException.
    return newInstance((AppRetrofitHelper) helperProvider.get());
  }

  public static CheckDischargeDetailPresenter_Factory create(Provider<AppRetrofitHelper> helperProvider) {
    return new CheckDischargeDetailPresenter_Factory(helperProvider);
  }

  /**
   * Usable without a provider when a helper is already at hand.
   */
  public static CheckDischargeDetailPresenter newInstance(AppRetrofitHelper helper) {
    return new CheckDischargeDetailPresenter(helper);
  }
}
