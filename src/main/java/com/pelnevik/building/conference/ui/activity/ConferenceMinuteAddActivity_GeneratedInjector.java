package com.pelnevik.building.conference.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point in ActivityComponent for injecting ConferenceMinuteAddActivity's fields; keep
 * matching that class.
 */
@OriginatingElement(
    topLevelClass = ConferenceMinuteAddActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ConferenceMinuteAddActivity_GeneratedInjector {
  void injectConferenceMinuteAddActivity(ConferenceMinuteAddActivity conferenceMinuteAddActivity);
}
