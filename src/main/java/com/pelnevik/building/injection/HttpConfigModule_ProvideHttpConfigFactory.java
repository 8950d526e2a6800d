/*
 * Provides the HttpConfig binding by calling HttpConfigModule.provideHttpConfig and rejecting
 * null; the factory holds only the module and needs no other inputs.
 */
package com.pelnevik.building.injection;

import com.dortanor.base.core.common.HttpConfig;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class HttpConfigModule_ProvideHttpConfigFactory implements Factory<HttpConfig> {
  private final HttpConfigModule module;

  private HttpConfigModule_ProvideHttpConfigFactory(HttpConfigModule module) {
    this.module = module;
  }

  @Override
  public HttpConfig get() {
    // Each call re-invokes the module and keeps no copy, so sharing one HttpConfig depends on the
    // module or on caching done outside this class.
    return provideHttpConfig(module);
  }

  public static HttpConfigModule_ProvideHttpConfigFactory create(HttpConfigModule module) {
    return new HttpConfigModule_ProvideHttpConfigFactory(module);
  }

  public static HttpConfig provideHttpConfig(HttpConfigModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideHttpConfig());
  }
}
