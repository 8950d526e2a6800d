/*
 * Dagger factory for Retrofit and the last step of the HTTP chain. get() pulls a Retrofit.Builder,
 * the OkHttpClient and the HttpConfig from their providers and hands all three to
 * HttpModule.provideRetrofit. Because the client provider itself depends on the
 * OkHttpClient.Builder and config providers, a single get() can reach every other HTTP factory. A
 * null Retrofit from the module fails in checkNotNullFromProvides.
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

import retrofit2.Retrofit;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HttpModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final HttpModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<HttpConfig> configProvider;

  private HttpModule_ProvideRetrofitFactory(HttpModule module,
      Provider<Retrofit.Builder> builderProvider, Provider<OkHttpClient> clientProvider,
      Provider<HttpConfig> configProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
    this.clientProvider = clientProvider;
    this.configProvider = configProvider;
  }

  @Override
  public Retrofit get() {
    // The providers are resolved in argument order: the builder, then the client, then the config.
    return provideRetrofit(module, builderProvider.get(), clientProvider.get(), configProvider.get());
  }

  public static HttpModule_ProvideRetrofitFactory create(HttpModule module,
      Provider<Retrofit.Builder> builderProvider, Provider<OkHttpClient> clientProvider,
      Provider<HttpConfig> configProvider) {
    // The constructor is private, so the wiring code obtains the factory only through this method.
    return new HttpModule_ProvideRetrofitFactory(module, builderProvider, clientProvider, configProvider);
  }

  public static Retrofit provideRetrofit(HttpModule instance, Retrofit.Builder builder,
      OkHttpClient client, HttpConfig config) {
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofit(builder, client, config));
  }
}
