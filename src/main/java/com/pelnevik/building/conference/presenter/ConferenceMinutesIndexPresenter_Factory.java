/*
 * Creates ConferenceMinutesIndexPresenter instances on demand for the Dagger graph. The factory
 * keeps the AppRetrofitHelper provider given to create and, on every get, resolves a helper and
 * builds a new presenter with it through newInstance.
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
public final class ConferenceMinutesIndexPresenter_Factory implements Factory<ConferenceMinutesIndexPresenter> {
  private final Provider<AppRetrofitHelper> helperProvider;

  private ConferenceMinutesIndexPresenter_Factory(Provider<AppRetrofitHelper> helperProvider) {
    this.helperProvider = helperProvider;
  }

  /**
   * Nothing is cached between calls, so two gets give two distinct presenters.
   */
  @Override
  public ConferenceMinutesIndexPresenter get() {
    return newInstance(helperProvider.get());
  }

  public static ConferenceMinutesIndexPresenter_Factory create(
      Provider<AppRetrofitHelper> helperProvider) {
    return new ConferenceMinutesIndexPresenter_Factory(helperProvider);
  }

  public static ConferenceMinutesIndexPresenter newInstance(AppRetrofitHelper helper) {
    return new ConferenceMinutesIndexPresenter(helper);
  }
}
