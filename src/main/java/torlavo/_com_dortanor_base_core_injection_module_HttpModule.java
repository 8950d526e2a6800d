package torlavo;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Installs HttpModule into SingletonComponent.
 */
@AggregatedDeps(
    components = "dagger.hilt.components.SingletonComponent",
    modules = "com.dortanor.base.core.injection.module.HttpModule"
)
public class _com_dortanor_base_core_injection_module_HttpModule {
}
