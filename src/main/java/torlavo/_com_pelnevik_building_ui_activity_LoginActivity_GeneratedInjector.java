package torlavo;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Adds LoginActivity's generated injector as an ActivityComponent entry point.
 */
@AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityComponent",
    entryPoints = "com.pelnevik.building.ui.activity.LoginActivity_GeneratedInjector"
)
public class _com_pelnevik_building_ui_activity_LoginActivity_GeneratedInjector {
}
