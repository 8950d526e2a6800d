package com.pelnevik.building.labor.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point in ActivityComponent for injecting LaborSalaryUploadActivity's fields; keep
 * matching that class.
 */
@OriginatingElement(
    topLevelClass = LaborSalaryUploadActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LaborSalaryUploadActivity_GeneratedInjector {
  void injectLaborSalaryUploadActivity(LaborSalaryUploadActivity laborSalaryUploadActivity);
}
