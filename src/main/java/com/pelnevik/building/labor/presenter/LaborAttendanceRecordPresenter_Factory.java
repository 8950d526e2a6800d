/*
 * Dagger factory that makes a new LaborAttendanceRecordPresenter for each get(), giving it the
 * AppRetrofitHelper its provider returns. create holds the provider for the component, and
 * newInstance builds a presenter from a helper passed in directly.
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
public final class LaborAttendanceRecordPresenter_Factory implements Factory<LaborAttendanceRecordPresenter> {
  // Stored as a raw Provider and cast in get(); only the typed constructor writes it, so that cast
  // holds.
  private final Provider mRetrofitHelperProvider;

  private LaborAttendanceRecordPresenter_Factory(Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public LaborAttendanceRecordPresenter get() {
    // A new provider lookup and a new presenter on every call; nothing is remembered between
    // calls.
    return newInstance((AppRetrofitHelper) mRetrofitHelperProvider.get());
  }

  public static LaborAttendanceRecordPresenter_Factory create(
      Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    return new LaborAttendanceRecordPresenter_Factory(mRetrofitHelperProvider);
  }

  public static LaborAttendanceRecordPresenter newInstance(AppRetrofitHelper mRetrofitHelper) {
    return new LaborAttendanceRecordPresenter(mRetrofitHelper);
  }
}
