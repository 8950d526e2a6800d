/*
 * Hilt entry point installed in ActivityComponent; Hilt_AccountCancellationActivity.inject() casts
 * the activity component to this type and calls its single method to fill an
 * AccountCancellationActivity's injected fields.
 */
package com.pelnevik.building.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AccountCancellationActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface AccountCancellationActivity_GeneratedInjector {
  void injectAccountCancellationActivity(AccountCancellationActivity accountCancellationActivity);
}
