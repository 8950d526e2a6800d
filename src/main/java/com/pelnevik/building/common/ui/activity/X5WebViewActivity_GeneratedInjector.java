/*
 * Hilt entry point that the activity component implements. Hilt_X5WebViewActivity casts its
 * component to this type and calls injectX5WebViewActivity to fill the activity's injected fields.
 */
package com.pelnevik.building.common.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = X5WebViewActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface X5WebViewActivity_GeneratedInjector {
  void injectX5WebViewActivity(X5WebViewActivity x5WebViewActivityImpl);
}
