/*
 * Dagger factory that creates a fresh LaborAttendanceIndexPresenter whenever get() runs, built
 * around the AppRetrofitHelper returned by its provider. create wraps the provider for the graph,
 * and newInstance builds a presenter from a supplied helper.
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
public final class LaborAttendanceIndexPresenter_Factory implements Factory<LaborAttendanceIndexPresenter> {
  // Raw type; the constructor takes only Provider<AppRetrofitHelper>, so the cast in get() cannot
  // fail.
  private final Provider mRetrofitHelperProvider;

  private LaborAttendanceIndexPresenter_Factory(Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public LaborAttendanceIndexPresenter get() {
    // The provider is called on each request, so helper sharing depends on what that provider
    // returns.
    return newInstance((AppRetrofitHelper) mRetrofitHelperProvider.get());
  }

  public static LaborAttendanceIndexPresenter_Factory create(
      Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    return new LaborAttendanceIndexPresenter_Factory(mRetrofitHelperProvider);
  }

  public static LaborAttendanceIndexPresenter newInstance(AppRetrofitHelper mRetrofitHelper) {
    return new LaborAttendanceIndexPresenter(mRetrofitHelper);
  }
}
