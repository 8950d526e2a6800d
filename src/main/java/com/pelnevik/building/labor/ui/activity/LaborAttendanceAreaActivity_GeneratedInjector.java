/*
 * Hilt entry point in the activity component. The component is cast to this interface, whose one
 * method injects LaborAttendanceAreaActivity's fields.
 */
package com.pelnevik.building.labor.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LaborAttendanceAreaActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LaborAttendanceAreaActivity_GeneratedInjector {
  void injectLaborAttendanceAreaActivity(LaborAttendanceAreaActivity laborAttendanceAreaActivity);
}
