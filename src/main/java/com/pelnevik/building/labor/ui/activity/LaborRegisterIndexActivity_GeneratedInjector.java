package com.pelnevik.building.labor.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point in ActivityComponent injecting LaborRegisterIndexActivity's fields; keep matching
 * that class.
 */
@OriginatingElement(
    topLevelClass = LaborRegisterIndexActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LaborRegisterIndexActivity_GeneratedInjector {
  void injectLaborRegisterIndexActivity(LaborRegisterIndexActivity laborRegisterIndexActivity);
}
