package torlavo;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Adds IotDeviceMonitorCameraActivity's generated injector as an ActivityComponent entry point.
 */
@AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityComponent",
    entryPoints = "com.pelnevik.building.iot.ui.activity.IotDeviceMonitorCameraActivity_GeneratedInjector"
)
public class _com_pelnevik_building_iot_ui_activity_IotDeviceMonitorCameraActivity_GeneratedInjector {
}
