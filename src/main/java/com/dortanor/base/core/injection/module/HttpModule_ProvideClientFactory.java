/*
 * Dagger factory for the OkHttpClient. get() takes an OkHttpClient.Builder and the HttpConfig from
 * their providers and passes them to HttpModule.provideClient through the static provideClient,
 * which other Dagger code can also call directly. The factory keeps no instance, so each get()
 * asks the module for a client again. A null return from the module fails in
 * checkNotNullFromProvides instead of being injected.
 */
package com.dortanor.base.core.injection.module;

import com.dortanor.base.core.common.HttpConfig;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import okhttp3.OkHttpClient;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HttpModule_ProvideClientFactory implements Factory<OkHttpClient> {
  private final HttpModule module;

  private final Provider<OkHttpClient.Builder> builderProvider;

  private final Provider<HttpConfig> configProvider;

  private HttpModule_ProvideClientFactory(HttpModule module,
      Provider<OkHttpClient.Builder> builderProvider, Provider<HttpConfig> configProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
    this.configProvider = configProvider;
  }

  @Override
  public OkHttpClient get() {
    // Both dependencies are fetched from their providers on every call: the builder first, then
    // the config.
    return provideClient(module, builderProvider.get(), configProvider.get());
  }

  public static HttpModule_ProvideClientFactory create(HttpModule module,
      Provider<OkHttpClient.Builder> builderProvider, Provider<HttpConfig> configProvider) {
    // The constructor is private, so this is the only way to obtain a factory.
    return new HttpModule_ProvideClientFactory(module, builderProvider, configProvider);
  }

  public static OkHttpClient provideClient(HttpModule instance, OkHttpClient.Builder builder,
      HttpConfig config) {
    return Preconditions.checkNotNullFromProvides(instance.provideClient(builder, config));
  }
}
