/*
 * Dagger factory that makes a new LaborAgreementPresenter each time get() is called, using the
 * AppRetrofitHelper from its provider. create stores the provider, and newInstance builds a
 * presenter from a helper supplied directly.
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
public final class LaborAgreementPresenter_Factory implements Factory<LaborAgreementPresenter> {
  // Kept raw, so get() casts; the constructor accepts only Provider<AppRetrofitHelper>, so the
  // cast cannot fail.
  private final Provider mRetrofitHelperProvider;

  private LaborAgreementPresenter_Factory(Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public LaborAgreementPresenter get() {
    // A new presenter every call, with the helper looked up again from the provider each time.
    return newInstance((AppRetrofitHelper) mRetrofitHelperProvider.get());
  }

  public static LaborAgreementPresenter_Factory create(
      Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    return new LaborAgreementPresenter_Factory(mRetrofitHelperProvider);
  }

  public static LaborAgreementPresenter newInstance(AppRetrofitHelper mRetrofitHelper) {
    return new LaborAgreementPresenter(mRetrofitHelper);
  }
}
