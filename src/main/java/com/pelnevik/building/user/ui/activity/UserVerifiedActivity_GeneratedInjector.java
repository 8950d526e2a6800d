/*
 * Hilt entry point installed in ActivityComponent; Hilt_UserVerifiedActivity.inject() casts its
 * component to this interface and calls injectUserVerifiedActivity on the activity.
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
    topLevelClass = UserVerifiedActivity.class
)
public interface UserVerifiedActivity_GeneratedInjector {
  void injectUserVerifiedActivity(UserVerifiedActivity userVerifiedActivity);
}
