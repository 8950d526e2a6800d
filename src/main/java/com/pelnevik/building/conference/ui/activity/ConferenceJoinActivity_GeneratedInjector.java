package com.pelnevik.building.conference.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point in ActivityComponent for injecting ConferenceJoinActivity's fields; keep
 * matching that class.
 */
@OriginatingElement(
    topLevelClass = ConferenceJoinActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ConferenceJoinActivity_GeneratedInjector {
  void injectConferenceJoinActivity(ConferenceJoinActivity conferenceJoinActivity);
}
