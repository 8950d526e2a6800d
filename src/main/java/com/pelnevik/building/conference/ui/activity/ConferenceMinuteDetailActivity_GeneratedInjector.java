package com.pelnevik.building.conference.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point in ActivityComponent for injecting ConferenceMinuteDetailActivity's fields; keep
 * matching that class.
 */
@OriginatingElement(
    topLevelClass = ConferenceMinuteDetailActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ConferenceMinuteDetailActivity_GeneratedInjector {
  void injectConferenceMinuteDetailActivity(ConferenceMinuteDetailActivity conferenceMinuteDetailActivity);
}
