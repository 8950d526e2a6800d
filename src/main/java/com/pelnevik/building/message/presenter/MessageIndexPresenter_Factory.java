/*
 * Dagger factory for MessageIndexPresenter that uses the AppRetrofitHelper from the message data
 * package. create stores the provider, and get() asks it for a helper on each call and passes that
 * helper to newInstance, which runs the presenter constructor. No scope is recorded, so each get()
 * yields a new presenter.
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
public final class MessageIndexPresenter_Factory implements Factory<MessageIndexPresenter> {
  // This provider is read again on every get(). The provider, not this factory, decides whether
  // the helper instance is shared.
  private final Provider<AppRetrofitHelper> mRetrofitHelperProvider;

  private MessageIndexPresenter_Factory(
      Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public MessageIndexPresenter get() {
    return newInstance(mRetrofitHelperProvider.get());
  }

  public static MessageIndexPresenter_Factory create(
      Provider<AppRetrofitHelper> mRetrofitHelperProvider) {
    return new MessageIndexPresenter_Factory(mRetrofitHelperProvider);
  }

  public static MessageIndexPresenter newInstance(AppRetrofitHelper mRetrofitHelper) {
    return new MessageIndexPresenter(mRetrofitHelper);
  }
}
