package torlavo;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Adds FeedbackActivity's generated injector as an ActivityComponent entry point.
 */
@AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityComponent",
    entryPoints = "com.pelnevik.building.ui.activity.FeedbackActivity_GeneratedInjector"
)
public class _com_pelnevik_building_ui_activity_FeedbackActivity_GeneratedInjector {
}
