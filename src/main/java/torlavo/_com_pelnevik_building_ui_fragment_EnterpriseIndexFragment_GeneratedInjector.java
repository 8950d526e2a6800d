package torlavo;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Adds EnterpriseIndexFragment's generated injector as a FragmentComponent entry point.
 */
@AggregatedDeps(
    components = "dagger.hilt.android.components.FragmentComponent",
    entryPoints = "com.pelnevik.building.ui.fragment.EnterpriseIndexFragment_GeneratedInjector"
)
public class _com_pelnevik_building_ui_fragment_EnterpriseIndexFragment_GeneratedInjector {
}
