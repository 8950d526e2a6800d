package torlavo;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Adds AccountCancellationActivity's generated injector as an ActivityComponent entry point.
 */
@AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityComponent",
    entryPoints = "com.pelnevik.building.ui.activity.AccountCancellationActivity_GeneratedInjector"
)
public class _com_pelnevik_building_ui_activity_AccountCancellationActivity_GeneratedInjector {
}
