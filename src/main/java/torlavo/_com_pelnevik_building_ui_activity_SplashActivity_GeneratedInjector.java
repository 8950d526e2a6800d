package torlavo;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Adds SplashActivity's generated injector as an ActivityComponent entry point.
 */
@AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityComponent",
    entryPoints = "com.pelnevik.building.ui.activity.SplashActivity_GeneratedInjector"
)
public class _com_pelnevik_building_ui_activity_SplashActivity_GeneratedInjector {
}
