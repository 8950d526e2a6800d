/*
 * Dagger factory that supplies a new LaborAttendanceRecordTabPresenter every time get() is called,
 * constructed with the AppRetrofitHelper from its provider. create wraps the provider for the
 * component graph, and newInstance builds a presenter straight from a given helper.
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
public final class LaborAttendanceRecordTabPresenter_Factory implements Factory<LaborAttendanceRecordTabPresenter> {
  // Raw Provider field, cast in get(); its value can only come from the typed constructor, so the
  // cast is always valid.
  private final Provider mRetrofitHelperProvider;

  private LaborAttendanceRecordTabPresenter_Factory(
      Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public LaborAttendanceRecordTabPresenter get() {
    // Each call fetches the helper anew and returns a separate presenter, so this factory never
    // reuses presenters.
    return newInstance((AppRetrofitHelper) mRetrofitHelperProvider.get());
  }

  public static LaborAttendanceRecordTabPresenter_Factory create(
      Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    return new LaborAttendanceRecordTabPresenter_Factory(mRetrofitHelperProvider);
  }

  public static LaborAttendanceRecordTabPresenter newInstance(AppRetrofitHelper mRetrofitHelper) {
    return new LaborAttendanceRecordTabPresenter(mRetrofitHelper);
  }
}
