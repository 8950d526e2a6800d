/*
 * Hilt entry point installed in ActivityComponent; the component calls injectSettingsActivity to
 * supply a SettingsActivity's injected dependencies.
 */
package com.pelnevik.building.user.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({
    ActivityComponent.class
})
@GeneratedEntryPoint
@OriginatingElement(
    topLevelClass = SettingsActivity.class
)
public interface SettingsActivity_GeneratedInjector {
  void injectSettingsActivity(SettingsActivity settingsActivity);
}
