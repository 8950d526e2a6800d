/*
 * Supplies ConferenceRoomPresenter to the Dagger graph. It depends solely on AppRetrofitHelper:
 * get pulls one from the provider stored by create and constructs a new presenter via newInstance
 * on each call.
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
public final class ConferenceRoomPresenter_Factory implements Factory<ConferenceRoomPresenter> {
  private final Provider<AppRetrofitHelper> helperProvider;

  private ConferenceRoomPresenter_Factory(Provider<AppRetrofitHelper> helperProvider) {
    this.helperProvider = helperProvider;
  }

  @Override
  public ConferenceRoomPresenter get() {
    return newInstance(helperProvider.get());
  }

  public static ConferenceRoomPresenter_Factory create(
      Provider<AppRetrofitHelper> helperProvider) {
    return new ConferenceRoomPresenter_Factory(helperProvider);
  }

  /**
   * Runs on every get, since the factory stores no presenter; the helper passed in is whatever the
   * provider returned for that call.
   */
  public static ConferenceRoomPresenter newInstance(AppRetrofitHelper helper) {
    return new ConferenceRoomPresenter(helper);
  }
}
