/*
 * Declares a Hilt entry point installed in the activity component. Its single method injects
 * dependencies into LaborAttendanceRecordTabActivity, the class named by @OriginatingElement.
 */
package com.pelnevik.building.labor.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LaborAttendanceRecordTabActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LaborAttendanceRecordTabActivity_GeneratedInjector {
  void injectLaborAttendanceRecordTabActivity(
      LaborAttendanceRecordTabActivity laborAttendanceRecordTabActivity);
}
