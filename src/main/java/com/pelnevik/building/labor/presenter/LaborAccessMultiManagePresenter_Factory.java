/*
 * Dagger factory that supplies a new LaborAccessMultiManagePresenter on each get(), built from the
 * AppRetrofitHelper its provider returns. create holds the provider for the component, and
 * newInstance constructs a presenter from a given helper.
 */
package com.pelnevik.building.labor.presenter;

import com.pelnevik.building.labor.data.net.AppRetrofitHelper;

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
public final class LaborAccessMultiManagePresenter_Factory implements Factory<LaborAccessMultiManagePresenter> {
  // Raw Provider field; its only source is the typed constructor argument, which keeps the cast in
  // get() valid.
  private final Provider mRetrofitHelperProvider;

  private LaborAccessMultiManagePresenter_Factory(Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public LaborAccessMultiManagePresenter get() {
    // The provider is called every time, so two presenters hold the same helper only if the
    // provider hands one back twice.
    return newInstance((AppRetrofitHelper) mRetrofitHelperProvider.get());
  }

  public static LaborAccessMultiManagePresenter_Factory create(
      Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    return new LaborAccessMultiManagePresenter_Factory(mRetrofitHelperProvider);
  }

  public static LaborAccessMultiManagePresenter newInstance(AppRetrofitHelper mRetrofitHelper) {
    return new LaborAccessMultiManagePresenter(mRetrofitHelper);
  }
}
