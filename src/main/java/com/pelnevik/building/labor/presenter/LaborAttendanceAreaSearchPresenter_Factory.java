/*
 * Dagger factory that produces a new LaborAttendanceAreaSearchPresenter whenever get() is called,
 * handing it the AppRetrofitHelper from its provider. create wraps the provider for the component
 * graph, and newInstance constructs a presenter straight from a helper.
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
public final class LaborAttendanceAreaSearchPresenter_Factory implements Factory<LaborAttendanceAreaSearchPresenter> {
  // Raw Provider field; since the private constructor accepts only Provider<AppRetrofitHelper>,
  // the cast in get() always matches.
  private final Provider mRetrofitHelperProvider;

  private LaborAttendanceAreaSearchPresenter_Factory(
      Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public LaborAttendanceAreaSearchPresenter get() {
    // Each call fetches the helper from the provider and builds a separate presenter; no instance
    // is kept here.
    return newInstance((AppRetrofitHelper) mRetrofitHelperProvider.get());
  }

  public static LaborAttendanceAreaSearchPresenter_Factory create(
      Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    return new LaborAttendanceAreaSearchPresenter_Factory(mRetrofitHelperProvider);
  }

  public static LaborAttendanceAreaSearchPresenter newInstance(AppRetrofitHelper mRetrofitHelper) {
    return new LaborAttendanceAreaSearchPresenter(mRetrofitHelper);
  }
}
