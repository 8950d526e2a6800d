/*
 * Creates a CheckLifterPresenter: the stored provider yields an AppRetrofitHelper on every get,
 * which newInstance passes to the presenter's constructor.
 */
package com.pelnevik.building.iot.presenter;

import com.pelnevik.building.iot.data.net.AppRetrofitHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class CheckLifterPresenter_Factory implements Factory<CheckLifterPresenter> {
  private final Provider helperProvider;

  private CheckLifterPresenter_Factory(Provider helperProvider) {
    this.helperProvider = helperProvider;
  }

  @Override
  public CheckLifterPresenter get() {
    // A raw Provider returns Object, so this cast is needed before newInstance.
    return newInstance((AppRetrofitHelper) helperProvider.get());
  }

  public static CheckLifterPresenter_Factory create(Provider<AppRetrofitHelper> helperProvider) {
    return new CheckLifterPresenter_Factory(helperProvider);
  }

  /**
   * No instance is shared between calls.
   */
  public static CheckLifterPresenter newInstance(AppRetrofitHelper helper) {
    return new CheckLifterPresenter(helper);
  }
}
