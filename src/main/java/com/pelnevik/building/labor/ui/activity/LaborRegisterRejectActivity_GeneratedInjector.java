package com.pelnevik.building.labor.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point in ActivityComponent injecting LaborRegisterRejectActivity's fields; keep matching
 * that class.
 */
@OriginatingElement(
    topLevelClass = LaborRegisterRejectActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LaborRegisterRejectActivity_GeneratedInjector {
  void injectLaborRegisterRejectActivity(LaborRegisterRejectActivity laborRegisterRejectActivity);
}
