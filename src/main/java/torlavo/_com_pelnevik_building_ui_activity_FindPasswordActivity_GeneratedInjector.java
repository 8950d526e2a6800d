package torlavo;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Adds FindPasswordActivity's generated injector as an ActivityComponent entry point.
 */
@AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityComponent",
    entryPoints = "com.pelnevik.building.ui.activity.FindPasswordActivity_GeneratedInjector"
)
public class _com_pelnevik_building_ui_activity_FindPasswordActivity_GeneratedInjector {
}
