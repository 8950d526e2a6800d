/*
 * Dagger factory that builds a fresh LaborAccessListPresenter each time get() runs, passing it the
 * AppRetrofitHelper returned by its provider. create wraps a provider, and newInstance builds a
 * presenter from a helper directly.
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
public final class LaborAccessListPresenter_Factory implements Factory<LaborAccessListPresenter> {
  // The raw type forces a cast in get(); it cannot fail, because create passes only
  // Provider<AppRetrofitHelper>.
  private final Provider mRetrofitHelperProvider;

  private LaborAccessListPresenter_Factory(Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public LaborAccessListPresenter get() {
    // Each call asks the provider again, so presenters share a helper only if that provider reuses
    // one.
    return newInstance((AppRetrofitHelper) mRetrofitHelperProvider.get());
  }

  public static LaborAccessListPresenter_Factory create(
      Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    return new LaborAccessListPresenter_Factory(mRetrofitHelperProvider);
  }

  public static LaborAccessListPresenter newInstance(AppRetrofitHelper mRetrofitHelper) {
    return new LaborAccessListPresenter(mRetrofitHelper);
  }
}
