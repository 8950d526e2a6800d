package com.pelnevik.building.home.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point in ActivityComponent for injecting HomeProjectListActivity's fields; keep
 * matching that class.
 */
@OriginatingElement(
    topLevelClass = HomeProjectListActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface HomeProjectListActivity_GeneratedInjector {
  void injectHomeProjectListActivity(HomeProjectListActivity homeProjectListActivity);
}
