/*
 * Builds ConferenceDetailPresenter objects for the Dagger graph, each wired with an
 * AppRetrofitHelper. The graph obtains the factory via create, then calls get, which resolves a
 * helper from helperProvider and forwards it to newInstance.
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
public final class ConferenceDetailPresenter_Factory implements Factory<ConferenceDetailPresenter> {
  private final Provider<AppRetrofitHelper> helperProvider;

  private ConferenceDetailPresenter_Factory(Provider<AppRetrofitHelper> helperProvider) {
    this.helperProvider = helperProvider;
  }

  @Override
  public ConferenceDetailPresenter get() {
    return newInstance(helperProvider.get());
  }

  public static ConferenceDetailPresenter_Factory create(
      Provider<AppRetrofitHelper> helperProvider) {
    return new ConferenceDetailPresenter_Factory(helperProvider);
  }

  /**
   * Can be called without a factory instance to construct a presenter from a helper already in
   * hand; unlike the module factory, it adds no null check on its argument.
   */
  public static ConferenceDetailPresenter newInstance(AppRetrofitHelper helper) {
    return new ConferenceDetailPresenter(helper);
  }
}
