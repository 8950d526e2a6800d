package com.pelnevik.building.labor.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point in ActivityComponent injecting LaborRegisterActivity's fields; keep matching
 * that class.
 */
@OriginatingElement(
    topLevelClass = LaborRegisterActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LaborRegisterActivity_GeneratedInjector {
  void injectLaborRegisterActivity(LaborRegisterActivity laborRegisterActivity);
}
