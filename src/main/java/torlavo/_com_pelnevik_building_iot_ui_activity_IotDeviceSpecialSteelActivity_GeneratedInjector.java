package torlavo;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Adds IotDeviceSpecialSteelActivity's generated injector as an ActivityComponent entry point.
 */
@AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityComponent",
    entryPoints = "com.pelnevik.building.iot.ui.activity.IotDeviceSpecialSteelActivity_GeneratedInjector"
)
public class _com_pelnevik_building_iot_ui_activity_IotDeviceSpecialSteelActivity_GeneratedInjector {
}
