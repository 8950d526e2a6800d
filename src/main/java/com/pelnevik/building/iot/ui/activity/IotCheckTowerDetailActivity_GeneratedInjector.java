package com.pelnevik.building.iot.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point in ActivityComponent for injecting IotCheckTowerDetailActivity's fields; keep
 * matching that class.
 */
@OriginatingElement(
    topLevelClass = IotCheckTowerDetailActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface IotCheckTowerDetailActivity_GeneratedInjector {
  void injectIotCheckTowerDetailActivity(IotCheckTowerDetailActivity iotCheckTowerDetailActivity);
}
