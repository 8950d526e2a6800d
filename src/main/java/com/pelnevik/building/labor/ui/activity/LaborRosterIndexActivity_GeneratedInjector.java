package com.pelnevik.building.labor.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point in ActivityComponent injecting LaborRosterIndexActivity's fields; keep matching
 * that class.
 */
@OriginatingElement(
    topLevelClass = LaborRosterIndexActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LaborRosterIndexActivity_GeneratedInjector {
  void injectLaborRosterIndexActivity(LaborRosterIndexActivity laborRosterIndexActivity);
}
