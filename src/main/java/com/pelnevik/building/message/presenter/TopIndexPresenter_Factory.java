/*
 * Dagger factory for TopIndexPresenter that is wired to the message package's AppRetrofitHelper.
 * get() pulls a helper from the stored provider and forwards it to newInstance, which only calls
 * the constructor. Nothing is scoped or cached, so repeated get() calls build separate presenters.
 */
package com.pelnevik.building.message.presenter;

import com.pelnevik.building.message.data.net.AppRetrofitHelper;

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
public final class TopIndexPresenter_Factory implements Factory<TopIndexPresenter> {
  private final Provider<AppRetrofitHelper> mRetrofitHelperProvider;

  private TopIndexPresenter_Factory(Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public TopIndexPresenter get() {
    // The provider is queried on each call, so each presenter gets whatever helper the provider
    // returns at that moment.
    return newInstance(mRetrofitHelperProvider.get());
  }

  public static TopIndexPresenter_Factory create(
      Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    return new TopIndexPresenter_Factory(mRetrofitHelperProvider);
  }

  public static TopIndexPresenter newInstance(AppRetrofitHelper mRetrofitHelper) {
    return new TopIndexPresenter(mRetrofitHelper);
  }
}
