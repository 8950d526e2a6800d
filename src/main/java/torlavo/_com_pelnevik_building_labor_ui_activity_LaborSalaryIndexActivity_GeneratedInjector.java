package torlavo;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Adds LaborSalaryIndexActivity's generated injector as an ActivityComponent entry point.
 */
@AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityComponent",
    entryPoints = "com.pelnevik.building.labor.ui.activity.LaborSalaryIndexActivity_GeneratedInjector"
)
public class _com_pelnevik_building_labor_ui_activity_LaborSalaryIndexActivity_GeneratedInjector {
}
