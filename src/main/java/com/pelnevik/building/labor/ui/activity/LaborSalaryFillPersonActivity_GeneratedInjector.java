package com.pelnevik.building.labor.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point in ActivityComponent for injecting LaborSalaryFillPersonActivity's fields; keep
 * matching that class.
 */
@OriginatingElement(
    topLevelClass = LaborSalaryFillPersonActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LaborSalaryFillPersonActivity_GeneratedInjector {
  void injectLaborSalaryFillPersonActivity(LaborSalaryFillPersonActivity laborSalaryFillPersonActivity);
}
