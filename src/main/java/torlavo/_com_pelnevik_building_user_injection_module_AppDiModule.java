package torlavo;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Installs AppDiModule into SingletonComponent.
 */
@AggregatedDeps(
    components = "dagger.hilt.components.SingletonComponent",
    modules = "com.pelnevik.building.user.injection.module.AppDiModule"
)
public class _com_pelnevik_building_user_injection_module_AppDiModule {
}
