package torlavo;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Installs AppDiModule into SingletonComponent.
 */
@AggregatedDeps(
    components = "dagger.hilt.components.SingletonComponent",
    modules = "com.pelnevik.building.message.injection.module.AppDiModule"
)
public class _com_pelnevik_building_message_injection_module_AppDiModule {
}
