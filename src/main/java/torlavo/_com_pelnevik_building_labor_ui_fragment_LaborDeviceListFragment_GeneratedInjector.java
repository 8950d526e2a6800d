package torlavo;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Adds LaborDeviceListFragment's generated injector as a FragmentComponent entry point.
 */
@AggregatedDeps(
    components = "dagger.hilt.android.components.FragmentComponent",
    entryPoints = "com.pelnevik.building.labor.ui.fragment.LaborDeviceListFragment_GeneratedInjector"
)
public class _com_pelnevik_building_labor_ui_fragment_LaborDeviceListFragment_GeneratedInjector {
}
