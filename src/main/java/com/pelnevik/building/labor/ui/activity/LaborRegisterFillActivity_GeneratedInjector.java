package com.pelnevik.building.labor.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point in ActivityComponent injecting LaborRegisterFillActivity's fields; keep matching
 * that class.
 */
@OriginatingElement(
    topLevelClass = LaborRegisterFillActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LaborRegisterFillActivity_GeneratedInjector {
  void injectLaborRegisterFillActivity(LaborRegisterFillActivity laborRegisterFillActivity);
}
