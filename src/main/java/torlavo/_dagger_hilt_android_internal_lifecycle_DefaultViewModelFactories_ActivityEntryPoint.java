package torlavo;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Adds Hilt's own ActivityEntryPoint to ActivityComponent.
 */
@AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityComponent",
    entryPoints = "dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint"
)
public class _dagger_hilt_android_internal_lifecycle_DefaultViewModelFactories_ActivityEntryPoint {
}
