package com.pelnevik.building.labor.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point in ActivityComponent injecting LaborPresentPersonActivity's fields; keep matching
 * that class.
 */
@OriginatingElement(
    topLevelClass = LaborPresentPersonActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LaborPresentPersonActivity_GeneratedInjector {
  void injectLaborPresentPersonActivity(LaborPresentPersonActivity laborPresentPersonActivity);
}
