package com.pelnevik.building.labor.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point in ActivityComponent for injecting LaborTrainingTypeAddActivity's fields; keep
 * matching that class.
 */
@OriginatingElement(
    topLevelClass = LaborTrainingTypeAddActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LaborTrainingTypeAddActivity_GeneratedInjector {
  void injectLaborTrainingTypeAddActivity(LaborTrainingTypeAddActivity laborTrainingTypeAddActivity);
}
