/*
 * Makes ConferenceJoinPresenter objects for the Dagger graph: create stores a provider of
 * AppRetrofitHelper, and get draws one helper from it and constructs the presenter through
 * newInstance. No presenter is kept, so each get returns a fresh one.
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
public final class ConferenceJoinPresenter_Factory implements Factory<ConferenceJoinPresenter> {
  private final Provider<AppRetrofitHelper> helperProvider;

  /**
   * Private, so create is the only way to obtain this factory.
   */
  private ConferenceJoinPresenter_Factory(Provider<AppRetrofitHelper> helperProvider) {
    this.helperProvider = helperProvider;
  }

  @Override
  public ConferenceJoinPresenter get() {
    return newInstance(helperProvider.get());
  }

  public static ConferenceJoinPresenter_Factory create(
      Provider<AppRetrofitHelper> helperProvider) {
    return new ConferenceJoinPresenter_Factory(helperProvider);
  }

  public static ConferenceJoinPresenter newInstance(AppRetrofitHelper helper) {
    return new ConferenceJoinPresenter(helper);
  }
}
