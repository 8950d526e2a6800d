/*
 * Hilt reads this annotation to install the ConferenceAddActivity_GeneratedInjector entry point
 * into ActivityComponent when it builds the component graph.
 */
package torlavo;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityComponent",
    entryPoints = "com.pelnevik.building.conference.ui.activity.ConferenceAddActivity_GeneratedInjector"
)
public class _com_pelnevik_building_conference_ui_activity_ConferenceAddActivity_GeneratedInjector {
}
