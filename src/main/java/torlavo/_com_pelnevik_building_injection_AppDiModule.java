/*
 * Registers the app-level AppDiModule with Hilt for installation into SingletonComponent.
 */
package torlavo;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = "dagger.hilt.components.SingletonComponent",
    modules = "com.pelnevik.building.injection.AppDiModule"
)
public class _com_pelnevik_building_injection_AppDiModule {
}
