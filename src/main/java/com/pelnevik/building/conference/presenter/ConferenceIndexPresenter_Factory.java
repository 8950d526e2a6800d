/*
 * Produces ConferenceIndexPresenter instances for the Dagger graph. Its only dependency is a
 * provider of AppRetrofitHelper, stored at construction through create and queried once per get,
 * whose result goes to newInstance for a plain constructor call.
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
public final class ConferenceIndexPresenter_Factory implements Factory<ConferenceIndexPresenter> {
  /**
   * A provider is held rather than a helper itself, so which helper each presenter gets is decided
   * by the provider when get runs.
   */
  private final Provider<AppRetrofitHelper> helperProvider;

  private ConferenceIndexPresenter_Factory(Provider<AppRetrofitHelper> helperProvider) {
    this.helperProvider = helperProvider;
  }

  @Override
  public ConferenceIndexPresenter get() {
    return newInstance(helperProvider.get());
  }

  public static ConferenceIndexPresenter_Factory create(
      Provider<AppRetrofitHelper> helperProvider) {
    return new ConferenceIndexPresenter_Factory(helperProvider);
  }

  public static ConferenceIndexPresenter newInstance(AppRetrofitHelper helper) {
    return new ConferenceIndexPresenter(helper);
  }
}
