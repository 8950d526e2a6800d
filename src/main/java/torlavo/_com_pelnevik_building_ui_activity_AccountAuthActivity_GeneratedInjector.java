package torlavo;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Adds AccountAuthActivity's generated injector as an ActivityComponent entry point.
 */
@AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityComponent",
    entryPoints = "com.pelnevik.building.ui.activity.AccountAuthActivity_GeneratedInjector"
)
public class _com_pelnevik_building_ui_activity_AccountAuthActivity_GeneratedInjector {
}
