/*
 * Sets MyApplication's appApis field from a provider. injectMembers asks the provider for a value
 * on each call and hands it to the static injectAppApis, which writes the field directly. The
 * field therefore has to be reachable from this class, not private.
 */
package com.pelnevik.building.app;

import com.pelnevik.building.data.net.AppApis;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MyApplication_MembersInjector implements MembersInjector<MyApplication> {
  private final Provider<AppApis> appApisProvider;

  private MyApplication_MembersInjector(Provider<AppApis> appApisProvider) {
    this.appApisProvider = appApisProvider;
  }

  // The only way to obtain an instance, since the constructor is private.
  public static MembersInjector<MyApplication> create(Provider<AppApis> appApisProvider) {
    return new MyApplication_MembersInjector(appApisProvider);
  }

  @Override
  public void injectMembers(MyApplication instance) {
    injectAppApis(instance, appApisProvider.get());
  }

  @InjectedFieldSignature("com.pelnevik.building.app.MyApplication.appApis")
  public static void injectAppApis(MyApplication instance, AppApis appApis) {
    // A plain field write with no null check: whatever the provider yields is stored.
    instance.appApis = appApis;
  }
}
