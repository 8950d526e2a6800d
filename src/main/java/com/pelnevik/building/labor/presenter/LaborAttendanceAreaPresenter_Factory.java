/*
 * Dagger factory that returns a new LaborAttendanceAreaPresenter from each get(), wired with the
 * AppRetrofitHelper its provider yields. create keeps the provider for the component, while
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
public final class LaborAttendanceAreaPresenter_Factory implements Factory<LaborAttendanceAreaPresenter> {
  // Stored without a type argument; the typed constructor is its only source, so the cast in get()
  // is valid.
  private final Provider mRetrofitHelperProvider;

  private LaborAttendanceAreaPresenter_Factory(Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public LaborAttendanceAreaPresenter get() {
    // The helper comes from a new provider call each time, and a new presenter is built around it.
    return newInstance((AppRetrofitHelper) mRetrofitHelperProvider.get());
  }

  public static LaborAttendanceAreaPresenter_Factory create(
      Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    return new LaborAttendanceAreaPresenter_Factory(mRetrofitHelperProvider);
  }

  public static LaborAttendanceAreaPresenter newInstance(AppRetrofitHelper mRetrofitHelper) {
    return new LaborAttendanceAreaPresenter(mRetrofitHelper);
  }
}
