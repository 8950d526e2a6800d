/*
 * Hilt entry point installed in the activity component. Its single method, reached by casting the
 * component, injects the members of LaborAttendanceAreaEditActivity.
 */
package com.pelnevik.building.labor.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LaborAttendanceAreaEditActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LaborAttendanceAreaEditActivity_GeneratedInjector {
  void injectLaborAttendanceAreaEditActivity(
      LaborAttendanceAreaEditActivity laborAttendanceAreaEditActivity);
}
