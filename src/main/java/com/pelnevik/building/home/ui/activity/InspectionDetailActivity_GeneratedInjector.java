package com.pelnevik.building.home.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point in ActivityComponent for injecting InspectionDetailActivity's fields; keep
 * matching that class.
 */
@OriginatingElement(
    topLevelClass = InspectionDetailActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface InspectionDetailActivity_GeneratedInjector {
  void injectInspectionDetailActivity(InspectionDetailActivity inspectionDetailActivity);
}
