package torlavo;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Adds RegisterMobileFragment's generated injector as a FragmentComponent entry point.
 */
@AggregatedDeps(
    components = "dagger.hilt.android.components.FragmentComponent",
    entryPoints = "com.pelnevik.building.ui.fragment.RegisterMobileFragment_GeneratedInjector"
)
public class _com_pelnevik_building_ui_fragment_RegisterMobileFragment_GeneratedInjector {
}
