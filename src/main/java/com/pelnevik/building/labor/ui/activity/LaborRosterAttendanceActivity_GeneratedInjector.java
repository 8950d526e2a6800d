/*
 * Gives ActivityComponent a method that fills the injected members of a
 * LaborRosterAttendanceActivity; the annotations tie this entry point to that class and install it
 * in the activity component.
 */
package com.pelnevik.building.labor.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point in ActivityComponent injecting LaborRosterAttendanceActivity's fields; keep matching
 * that class.
 */
@OriginatingElement(
    topLevelClass = LaborRosterAttendanceActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LaborRosterAttendanceActivity_GeneratedInjector {
  /**
   * Called with the activity itself; its injected fields are set when this returns.
   */
  void injectLaborRosterAttendanceActivity(LaborRosterAttendanceActivity laborRosterAttendanceActivity);
}
