/*
 * Declares the entry point, installed in the activity component, that inject() in
 * Hilt_RegisterActivity casts the component to and calls.
 */
package com.pelnevik.building.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = RegisterActivity.class
)
@GeneratedEntryPoint
public interface RegisterActivity_GeneratedInjector {
  void injectRegisterActivity(RegisterActivity registerActivity);
}
