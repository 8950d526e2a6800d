package com.pelnevik.building.iot.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point in ActivityComponent for injecting IotCheckTowerActivity's fields; keep
 * matching that class.
 */
@OriginatingElement(
    topLevelClass = IotCheckTowerActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface IotCheckTowerActivity_GeneratedInjector {
  void injectIotCheckTowerActivity(IotCheckTowerActivity iotCheckTowerActivity);
}
