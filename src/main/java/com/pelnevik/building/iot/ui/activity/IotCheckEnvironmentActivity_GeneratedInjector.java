package com.pelnevik.building.iot.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point in ActivityComponent for injecting IotCheckEnvironmentActivity's fields; keep
 * matching that class.
 */
@OriginatingElement(
    topLevelClass = IotCheckEnvironmentActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface IotCheckEnvironmentActivity_GeneratedInjector {
  void injectIotCheckEnvironmentActivity(IotCheckEnvironmentActivity iotCheckEnvironmentActivity);
}
