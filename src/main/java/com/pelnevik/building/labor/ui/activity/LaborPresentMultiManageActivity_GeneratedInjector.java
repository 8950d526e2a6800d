/*
 * Hilt entry point, installed in ActivityComponent, through which the component injects the fields
 * of LaborPresentMultiManageActivity; @OriginatingElement ties the interface to that class, so
 * both must stay in step.
 */
package com.pelnevik.building.labor.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point in ActivityComponent injecting LaborPresentMultiManageActivity's fields; keep matching
 * that class.
 */
@OriginatingElement(
    topLevelClass = LaborPresentMultiManageActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LaborPresentMultiManageActivity_GeneratedInjector {
  void injectLaborPresentMultiManageActivity(LaborPresentMultiManageActivity laborPresentMultiManageActivity);
}
