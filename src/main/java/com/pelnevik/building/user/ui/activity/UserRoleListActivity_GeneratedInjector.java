/*
 * Hilt entry point installed in ActivityComponent; through injectUserRoleListActivity the
 * component fills in a UserRoleListActivity's injected dependencies.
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
    topLevelClass = UserRoleListActivity.class
)
public interface UserRoleListActivity_GeneratedInjector {
  void injectUserRoleListActivity(UserRoleListActivity userRoleListActivity);
}
