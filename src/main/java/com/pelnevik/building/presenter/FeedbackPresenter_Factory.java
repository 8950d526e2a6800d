/*
 * Dagger factory for FeedbackPresenter that takes the data.net AppRetrofitHelper. get() reads the
 * helper from the provider held since create and hands it to newInstance, which calls the
 * constructor. No scope is recorded, so each request produces its own presenter.
 */
package com.pelnevik.building.presenter;

import com.pelnevik.building.data.net.AppRetrofitHelper;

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
public final class FeedbackPresenter_Factory implements Factory<FeedbackPresenter> {
  private final Provider<AppRetrofitHelper> mRetrofitHelperProvider;

  private FeedbackPresenter_Factory(Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public FeedbackPresenter get() {
    return newInstance(mRetrofitHelperProvider.get());
  }

  public static FeedbackPresenter_Factory create(
      Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    return new FeedbackPresenter_Factory(mRetrofitHelperProvider);
  }

  // This path can be called directly with a helper, skipping the provider entirely.
  public static FeedbackPresenter newInstance(AppRetrofitHelper mRetrofitHelper) {
    return new FeedbackPresenter(mRetrofitHelper);
  }
}
