/*
 * Turns an AppRetrofitHelper provider into ConferenceQueryPresenter instances for the Dagger
 * graph: create captures the provider, and get resolves a helper and passes it to newInstance,
 * which calls the presenter constructor.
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
public final class ConferenceQueryPresenter_Factory implements Factory<ConferenceQueryPresenter> {
  /**
   * The factory's only state, fixed at construction and read on each get to obtain the helper the
   * presenter is built with.
   */
  private final Provider<AppRetrofitHelper> helperProvider;

  private ConferenceQueryPresenter_Factory(Provider<AppRetrofitHelper> helperProvider) {
    this.helperProvider = helperProvider;
  }

  @Override
  public ConferenceQueryPresenter get() {
    return newInstance(helperProvider.get());
  }

  public static ConferenceQueryPresenter_Factory create(
      Provider<AppRetrofitHelper> helperProvider) {
    return new ConferenceQueryPresenter_Factory(helperProvider);
  }

  public static ConferenceQueryPresenter newInstance(AppRetrofitHelper helper) {
    return new ConferenceQueryPresenter(helper);
  }
}
