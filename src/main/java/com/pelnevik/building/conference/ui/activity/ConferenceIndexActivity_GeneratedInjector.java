package com.pelnevik.building.conference.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point in ActivityComponent for injecting ConferenceIndexActivity's fields; keep
 * matching that class.
 */
@OriginatingElement(
    topLevelClass = ConferenceIndexActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ConferenceIndexActivity_GeneratedInjector {
  void injectConferenceIndexActivity(ConferenceIndexActivity conferenceIndexActivity);
}
