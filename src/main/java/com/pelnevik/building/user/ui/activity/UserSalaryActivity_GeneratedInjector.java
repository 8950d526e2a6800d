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
    topLevelClass = UserSalaryActivity.class
)
public interface UserSalaryActivity_GeneratedInjector {
  // Entry point in ActivityComponent that fills UserSalaryActivity's injected members once per
  // activity instance.
  void injectUserSalaryActivity(UserSalaryActivity userSalaryActivity);
}
