/*
 * Creates a ConferenceAddPresenter for the Dagger graph from an AppRetrofitHelper. create wraps
 * the helper provider; each get asks that provider for a helper and passes it to newInstance,
 * which just calls the presenter's constructor, so every call yields a new presenter.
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
public final class ConferenceAddPresenter_Factory implements Factory<ConferenceAddPresenter> {
  private final Provider<AppRetrofitHelper> helperProvider;

  private ConferenceAddPresenter_Factory(Provider<AppRetrofitHelper> helperProvider) {
    this.helperProvider = helperProvider;
  }

  @Override
  public ConferenceAddPresenter get() {
    // The helper is resolved at call time, not when the factory is built.
    return newInstance(helperProvider.get());
  }

  public static ConferenceAddPresenter_Factory create(
      Provider<AppRetrofitHelper> helperProvider) {
    return new ConferenceAddPresenter_Factory(helperProvider);
  }

  public static ConferenceAddPresenter newInstance(AppRetrofitHelper helper) {
    return new ConferenceAddPresenter(helper);
  }
}
