/*
 * Constructs ConferenceMinuteDetailPresenter for the Dagger graph from a single AppRetrofitHelper
 * dependency. Control goes through create, then get, which resolves the helper and delegates to
 * newInstance; the factory itself holds only the provider.
 */
package com.pelnevik.building.conference.presenter;

import com.pelnevik.building.conference.data.net.AppRetrofitHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ConferenceMinuteDetailPresenter_Factory implements Factory<ConferenceMinuteDetailPresenter> {
  private final Provider<AppRetrofitHelper> helperProvider;

  private ConferenceMinuteDetailPresenter_Factory(Provider<AppRetrofitHelper> helperProvider) {
    this.helperProvider = helperProvider;
  }

  @Override
  public ConferenceMinuteDetailPresenter get() {
    return newInstance(helperProvider.get());
  }

  public static ConferenceMinuteDetailPresenter_Factory create(
      Provider<AppRetrofitHelper> helperProvider) {
    return new ConferenceMinuteDetailPresenter_Factory(helperProvider);
  }

  /**
   * Performs the actual construction for get and is usable without a factory when a helper is
   * already available.
   */
  public static ConferenceMinuteDetailPresenter newInstance(AppRetrofitHelper helper) {
    return new ConferenceMinuteDetailPresenter(helper);
  }
}
