/*
 * Registers HttpConfigModule with Hilt, so that its bindings are installed into
 * SingletonComponent.
 */
package torlavo;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = "dagger.hilt.components.SingletonComponent",
    modules = "com.pelnevik.building.injection.HttpConfigModule"
)
public class _com_pelnevik_building_injection_HttpConfigModule {
}
