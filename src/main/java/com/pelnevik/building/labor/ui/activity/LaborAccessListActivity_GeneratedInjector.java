/*
 * Hilt entry point installed in the activity component. Casting the component to this type lets
 * its one method inject LaborAccessListActivity's members.
 */
package com.pelnevik.building.labor.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LaborAccessListActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LaborAccessListActivity_GeneratedInjector {
  void injectLaborAccessListActivity(LaborAccessListActivity laborAccessListActivity);
}
