package com.pelnevik.building.iot.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point in ActivityComponent for injecting IotCheckLifterRunningActivity's fields; keep
 * matching that class.
 */
@OriginatingElement(
    topLevelClass = IotCheckLifterRunningActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface IotCheckLifterRunningActivity_GeneratedInjector {
  void injectIotCheckLifterRunningActivity(IotCheckLifterRunningActivity iotCheckLifterRunningActivity);
}
