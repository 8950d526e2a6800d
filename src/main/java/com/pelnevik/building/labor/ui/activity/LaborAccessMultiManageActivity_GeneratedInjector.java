/*
 * Hilt entry point in the activity component. The component, cast to this interface, fills the
 * injected members of LaborAccessMultiManageActivity through its single method.
 */
package com.pelnevik.building.labor.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LaborAccessMultiManageActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LaborAccessMultiManageActivity_GeneratedInjector {
  void injectLaborAccessMultiManageActivity(
      LaborAccessMultiManageActivity laborAccessMultiManageActivity);
}
