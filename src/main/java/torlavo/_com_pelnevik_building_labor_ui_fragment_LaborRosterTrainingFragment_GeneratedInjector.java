package torlavo;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Adds LaborRosterTrainingFragment's generated injector as a FragmentComponent entry point.
 */
@AggregatedDeps(
    components = "dagger.hilt.android.components.FragmentComponent",
    entryPoints = "com.pelnevik.building.labor.ui.fragment.LaborRosterTrainingFragment_GeneratedInjector"
)
public class _com_pelnevik_building_labor_ui_fragment_LaborRosterTrainingFragment_GeneratedInjector {
}
