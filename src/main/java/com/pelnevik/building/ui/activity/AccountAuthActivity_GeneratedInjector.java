/*
 * Hilt entry point installed in ActivityComponent; Hilt_AccountAuthActivity.inject() casts the
 * activity component to this type and calls its one method to inject an AccountAuthActivity's
 * fields.
 */
package com.pelnevik.building.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AccountAuthActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface AccountAuthActivity_GeneratedInjector {
  void injectAccountAuthActivity(AccountAuthActivity accountAuthActivity);
}
