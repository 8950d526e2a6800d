/*
 * Registers the iot AppDiModule with Hilt, so that its bindings are installed into
 * SingletonComponent.
 */
package torlavo;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = "dagger.hilt.components.SingletonComponent",
    modules = "com.pelnevik.building.iot.injection.module.AppDiModule"
)
public class _com_pelnevik_building_iot_injection_module_AppDiModule {
}
