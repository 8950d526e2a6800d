package com.pelnevik.building.conference.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point in ActivityComponent for injecting ConferenceAddActivity's fields; keep
 * matching that class.
 */
@OriginatingElement(
    topLevelClass = ConferenceAddActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ConferenceAddActivity_GeneratedInjector {
  void injectConferenceAddActivity(ConferenceAddActivity conferenceAddActivity);
}
