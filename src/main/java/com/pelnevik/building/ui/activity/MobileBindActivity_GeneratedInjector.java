/*
 * Declares the entry point, installed in the activity component, that inject() in
 * Hilt_MobileBindActivity casts the component to before injecting.
 */
package com.pelnevik.building.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = MobileBindActivity.class
)
@GeneratedEntryPoint
public interface MobileBindActivity_GeneratedInjector {
  void injectMobileBindActivity(MobileBindActivity mobileBindActivity);
}
