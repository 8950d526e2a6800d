/*
 * Dagger factory for WebViewPresenter. create always hands back one shared factory, while get and
 * newInstance build a new presenter on each call. The presenter needs no constructor arguments,
 * and the class is marked with no scope.
 */
package com.pelnevik.building.common.presenter;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class WebViewPresenter_Factory implements Factory<WebViewPresenter> {
  @Override
  public WebViewPresenter get() {
    return newInstance();
  }

  public static WebViewPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static WebViewPresenter newInstance() {
    return new WebViewPresenter();
  }

  // This holder class delays building the shared factory until create is first called, and the
  // JVM's class initialization builds it once.
  private static final class InstanceHolder {
    private static final WebViewPresenter_Factory INSTANCE = new WebViewPresenter_Factory();
  }
}
