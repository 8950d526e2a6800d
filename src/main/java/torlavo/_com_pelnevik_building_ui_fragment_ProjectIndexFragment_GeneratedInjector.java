package torlavo;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Adds ProjectIndexFragment's generated injector as a FragmentComponent entry point.
 */
@AggregatedDeps(
    components = "dagger.hilt.android.components.FragmentComponent",
    entryPoints = "com.pelnevik.building.ui.fragment.ProjectIndexFragment_GeneratedInjector"
)
public class _com_pelnevik_building_ui_fragment_ProjectIndexFragment_GeneratedInjector {
}
