/*
 * Hilt entry point installed in ActivityComponent; through injectUserProjectListActivity the
 * component fills in a UserProjectListActivity's injected dependencies.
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
    topLevelClass = UserProjectListActivity.class
)
public interface UserProjectListActivity_GeneratedInjector {
  void injectUserProjectListActivity(UserProjectListActivity userProjectListActivity);
}
