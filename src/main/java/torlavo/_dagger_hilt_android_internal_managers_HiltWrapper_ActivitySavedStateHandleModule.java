package torlavo;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Adds Hilt's own HiltWrapper_ActivitySavedStateHandleModule to ActivityRetainedComponent.
 */
@AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityRetainedComponent",
    modules = "dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule"
)
public class _dagger_hilt_android_internal_managers_HiltWrapper_ActivitySavedStateHandleModule {
}
