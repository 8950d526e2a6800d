package torlavo;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Adds LaborExamineListFragment's generated injector as a FragmentComponent entry point.
 */
@AggregatedDeps(
    components = "dagger.hilt.android.components.FragmentComponent",
    entryPoints = "com.pelnevik.building.labor.ui.fragment.LaborExamineListFragment_GeneratedInjector"
)
public class _com_pelnevik_building_labor_ui_fragment_LaborExamineListFragment_GeneratedInjector {
}
