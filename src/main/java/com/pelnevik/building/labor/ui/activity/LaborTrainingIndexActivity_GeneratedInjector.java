package com.pelnevik.building.labor.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point in ActivityComponent for injecting LaborTrainingIndexActivity's fields; keep
 * matching that class.
 */
@OriginatingElement(
    topLevelClass = LaborTrainingIndexActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LaborTrainingIndexActivity_GeneratedInjector {
  void injectLaborTrainingIndexActivity(LaborTrainingIndexActivity laborTrainingIndexActivity);
}
