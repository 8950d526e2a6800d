/*
 * Dagger factory that builds a new LaborAttendanceCheckPresenter on each get() from the
 * AppRetrofitHelper its provider supplies. create stores that provider for the component, and
 * newInstance makes a presenter directly from a helper.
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
public final class LaborAttendanceCheckPresenter_Factory implements Factory<LaborAttendanceCheckPresenter> {
  // Held as a raw Provider, so get() casts the result; the typed constructor argument keeps that
  // cast from failing.
  private final Provider mRetrofitHelperProvider;

  private LaborAttendanceCheckPresenter_Factory(Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public LaborAttendanceCheckPresenter get() {
    // No caching: the provider is asked again and a new presenter is returned every time.
    return newInstance((AppRetrofitHelper) mRetrofitHelperProvider.get());
  }

  public static LaborAttendanceCheckPresenter_Factory create(
      Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    return new LaborAttendanceCheckPresenter_Factory(mRetrofitHelperProvider);
  }

  public static LaborAttendanceCheckPresenter newInstance(AppRetrofitHelper mRetrofitHelper) {
    return new LaborAttendanceCheckPresenter(mRetrofitHelper);
  }
}
