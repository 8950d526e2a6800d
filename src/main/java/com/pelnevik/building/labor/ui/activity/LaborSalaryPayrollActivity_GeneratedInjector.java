package com.pelnevik.building.labor.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point in ActivityComponent for injecting LaborSalaryPayrollActivity's fields; keep
 * matching that class.
 */
@OriginatingElement(
    topLevelClass = LaborSalaryPayrollActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LaborSalaryPayrollActivity_GeneratedInjector {
  void injectLaborSalaryPayrollActivity(LaborSalaryPayrollActivity laborSalaryPayrollActivity);
}
