package com.pelnevik.building.labor.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point in ActivityComponent for injecting LaborWageComplaintActivity's fields; keep
 * matching that class.
 */
@OriginatingElement(
    topLevelClass = LaborWageComplaintActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LaborWageComplaintActivity_GeneratedInjector {
  void injectLaborWageComplaintActivity(LaborWageComplaintActivity laborWageComplaintActivity);
}
