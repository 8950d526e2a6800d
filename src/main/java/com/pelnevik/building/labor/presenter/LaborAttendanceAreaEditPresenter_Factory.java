/*
 * Dagger factory that constructs a new LaborAttendanceAreaEditPresenter on each get(), passing in
 * the AppRetrofitHelper obtained from its provider. create wraps the provider for the graph, and
 * newInstance builds a presenter directly from a helper.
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
public final class LaborAttendanceAreaEditPresenter_Factory implements Factory<LaborAttendanceAreaEditPresenter> {
  // A raw Provider whose value is cast in get(); that cast holds because only the typed
  // constructor sets this field.
  private final Provider mRetrofitHelperProvider;

  private LaborAttendanceAreaEditPresenter_Factory(
      Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public LaborAttendanceAreaEditPresenter get() {
    // Nothing is cached here: each call asks the provider for a helper and returns a new
    // presenter.
    return newInstance((AppRetrofitHelper) mRetrofitHelperProvider.get());
  }

  public static LaborAttendanceAreaEditPresenter_Factory create(
      Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    return new LaborAttendanceAreaEditPresenter_Factory(mRetrofitHelperProvider);
  }

  public static LaborAttendanceAreaEditPresenter newInstance(AppRetrofitHelper mRetrofitHelper) {
    return new LaborAttendanceAreaEditPresenter(mRetrofitHelper);
  }
}
