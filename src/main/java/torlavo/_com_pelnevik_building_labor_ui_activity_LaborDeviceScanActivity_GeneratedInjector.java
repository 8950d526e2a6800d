package torlavo;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Adds LaborDeviceScanActivity's generated injector as an ActivityComponent entry point.
 */
@AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityComponent",
    entryPoints = "com.pelnevik.building.labor.ui.activity.LaborDeviceScanActivity_GeneratedInjector"
)
public class _com_pelnevik_building_labor_ui_activity_LaborDeviceScanActivity_GeneratedInjector {
}
