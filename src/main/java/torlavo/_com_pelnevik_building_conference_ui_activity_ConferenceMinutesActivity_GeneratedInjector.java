/*
 * Records for Hilt's aggregation that the ConferenceMinutesActivity_GeneratedInjector entry point
 * belongs to ActivityComponent, the per-activity component in Hilt's hierarchy.
 */
package torlavo;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityComponent",
    entryPoints = "com.pelnevik.building.conference.ui.activity.ConferenceMinutesActivity_GeneratedInjector"
)
public class _com_pelnevik_building_conference_ui_activity_ConferenceMinutesActivity_GeneratedInjector {
}
