/*
 * Supplies SettingPresenter objects to Dagger: create stores a Provider of AppRetrofitHelper, and
 * each get call takes a helper from it and hands it to newInstance, which runs the presenter's
 * constructor.
 */
package com.pelnevik.building.user.presenter;

import com.pelnevik.building.user.data.net.AppRetrofitHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SettingPresenter_Factory implements Factory<SettingPresenter> {
  private final Provider<AppRetrofitHelper> helperProvider;

  private SettingPresenter_Factory(Provider<AppRetrofitHelper> helperProvider) {
    this.helperProvider = helperProvider;
  }

  @Override
  public SettingPresenter get() {
    // The provider is called on every get, so whether presenters share one helper rests on how
    // that provider is bound.
    return newInstance(helperProvider.get());
  }

  public static SettingPresenter_Factory create(Provider<AppRetrofitHelper> helperProvider) {
    return new SettingPresenter_Factory(helperProvider);
  }

  public static SettingPresenter newInstance(AppRetrofitHelper helper) {
    return new SettingPresenter(helper);
  }
}
