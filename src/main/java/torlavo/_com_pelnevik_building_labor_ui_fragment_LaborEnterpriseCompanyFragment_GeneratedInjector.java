package torlavo;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Adds LaborEnterpriseCompanyFragment's generated injector as a FragmentComponent entry point.
 */
@AggregatedDeps(
    components = "dagger.hilt.android.components.FragmentComponent",
    entryPoints = "com.pelnevik.building.labor.ui.fragment.LaborEnterpriseCompanyFragment_GeneratedInjector"
)
public class _com_pelnevik_building_labor_ui_fragment_LaborEnterpriseCompanyFragment_GeneratedInjector {
}
