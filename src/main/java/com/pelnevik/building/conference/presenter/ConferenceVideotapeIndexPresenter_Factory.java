/*
 * Produces ConferenceVideotapeIndexPresenter objects for the Dagger graph from an
 * AppRetrofitHelper. create records a helper provider in a new factory; each later get asks it for
 * a helper and forwards it to newInstance, which constructs and returns a fresh presenter.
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
public final class ConferenceVideotapeIndexPresenter_Factory implements Factory<ConferenceVideotapeIndexPresenter> {
  private final Provider<AppRetrofitHelper> helperProvider;

  private ConferenceVideotapeIndexPresenter_Factory(Provider<AppRetrofitHelper> helperProvider) {
    this.helperProvider = helperProvider;
  }

  @Override
  public ConferenceVideotapeIndexPresenter get() {
    // The helper is resolved on each call rather than when the factory is created.
    return newInstance(helperProvider.get());
  }

  public static ConferenceVideotapeIndexPresenter_Factory create(
      Provider<AppRetrofitHelper> helperProvider) {
    return new ConferenceVideotapeIndexPresenter_Factory(helperProvider);
  }

  public static ConferenceVideotapeIndexPresenter newInstance(AppRetrofitHelper helper) {
    return new ConferenceVideotapeIndexPresenter(helper);
  }
}
