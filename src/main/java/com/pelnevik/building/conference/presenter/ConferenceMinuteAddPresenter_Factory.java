/*
 * Provides ConferenceMinuteAddPresenter to the Dagger graph. The factory, obtained from create,
 * holds an AppRetrofitHelper provider; get fetches a helper from it and hands it to newInstance,
 * which runs the presenter constructor.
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
public final class ConferenceMinuteAddPresenter_Factory implements Factory<ConferenceMinuteAddPresenter> {
  private final Provider<AppRetrofitHelper> helperProvider;

  private ConferenceMinuteAddPresenter_Factory(Provider<AppRetrofitHelper> helperProvider) {
    this.helperProvider = helperProvider;
  }

  @Override
  public ConferenceMinuteAddPresenter get() {
    // One helper lookup and one new presenter per call; whether the helper is shared between
    // presenters depends on the provider's own behaviour.
    return newInstance(helperProvider.get());
  }

  public static ConferenceMinuteAddPresenter_Factory create(
      Provider<AppRetrofitHelper> helperProvider) {
    return new ConferenceMinuteAddPresenter_Factory(helperProvider);
  }

  public static ConferenceMinuteAddPresenter newInstance(AppRetrofitHelper helper) {
    return new ConferenceMinuteAddPresenter(helper);
  }
}
