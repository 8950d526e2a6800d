/*
 * Builds MessageIndexPresenter instances for Dagger by pairing a stored AppRetrofitHelper provider
 * with a plain constructor call. Calling get asks the provider for a helper and routes it through
 * newInstance. No presenter is cached, so repeated get calls give separate objects.
 */
package com.pelnevik.building.iot.presenter;

import com.pelnevik.building.iot.data.net.AppRetrofitHelper;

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
  // Set once in the constructor and never reassigned.
  private final Provider<AppRetrofitHelper> helperProvider;

  private MessageIndexPresenter_Factory(Provider<AppRetrofitHelper> helperProvider) {
    this.helperProvider = helperProvider;
  }

  @Override
  public MessageIndexPresenter get() {
    // Each call fetches a helper anew rather than reusing one from an earlier get.
    return newInstance(helperProvider.get());
  }

  // The constructor is private, so factories come only from here.
  public static MessageIndexPresenter_Factory create(
      Provider<AppRetrofitHelper> helperProvider) {
    return new MessageIndexPresenter_Factory(helperProvider);
  }

  // Static path that takes a ready helper, used by get and usable without any provider.
  public static MessageIndexPresenter newInstance(AppRetrofitHelper helper) {
    return new MessageIndexPresenter(helper);
  }
}
