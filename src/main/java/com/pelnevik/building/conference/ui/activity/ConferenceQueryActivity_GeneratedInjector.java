package com.pelnevik.building.conference.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point in ActivityComponent for injecting ConferenceQueryActivity's fields; keep
 * matching that class.
 */
@OriginatingElement(
    topLevelClass = ConferenceQueryActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ConferenceQueryActivity_GeneratedInjector {
  void injectConferenceQueryActivity(ConferenceQueryActivity conferenceQueryActivity);
}
