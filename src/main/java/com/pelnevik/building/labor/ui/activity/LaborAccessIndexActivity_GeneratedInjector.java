/*
 * Hilt entry point in the activity component. The component is cast to this interface, and its one
 * method fills LaborAccessIndexActivity's injected members.
 */
package com.pelnevik.building.labor.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LaborAccessIndexActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LaborAccessIndexActivity_GeneratedInjector {
  void injectLaborAccessIndexActivity(LaborAccessIndexActivity laborAccessIndexActivity);
}
