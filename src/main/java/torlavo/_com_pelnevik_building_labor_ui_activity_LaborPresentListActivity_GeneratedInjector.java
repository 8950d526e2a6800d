package torlavo;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Adds LaborPresentListActivity's generated injector as an ActivityComponent entry point.
 */
@AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityComponent",
    entryPoints = "com.pelnevik.building.labor.ui.activity.LaborPresentListActivity_GeneratedInjector"
)
public class _com_pelnevik_building_labor_ui_activity_LaborPresentListActivity_GeneratedInjector {
}
