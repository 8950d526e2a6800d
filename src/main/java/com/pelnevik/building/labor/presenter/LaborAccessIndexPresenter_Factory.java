/*
 * Dagger factory that creates a new LaborAccessIndexPresenter on each get() from the
 * AppRetrofitHelper its provider supplies. create stores that provider for the component graph,
 * and newInstance builds a presenter directly from a helper.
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
public final class LaborAccessIndexPresenter_Factory implements Factory<LaborAccessIndexPresenter> {
  // Stored as a raw Provider; the private constructor only accepts Provider<AppRetrofitHelper>, so
  // the cast in get() holds.
  private final Provider mRetrofitHelperProvider;

  private LaborAccessIndexPresenter_Factory(
      Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public LaborAccessIndexPresenter get() {
    // The helper is fetched anew for every presenter instead of once when the factory is built.
    return newInstance((AppRetrofitHelper) mRetrofitHelperProvider.get());
  }

  public static LaborAccessIndexPresenter_Factory create(
      Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    return new LaborAccessIndexPresenter_Factory(mRetrofitHelperProvider);
  }

  public static LaborAccessIndexPresenter newInstance(AppRetrofitHelper mRetrofitHelper) {
    return new LaborAccessIndexPresenter(mRetrofitHelper);
  }
}
