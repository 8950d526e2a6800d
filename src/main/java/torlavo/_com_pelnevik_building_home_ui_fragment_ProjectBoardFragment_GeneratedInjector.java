/*
 * Hilt reads this annotation to install the ProjectBoardFragment_GeneratedInjector entry point
 * into FragmentComponent, the per-fragment component, at graph build.
 */
package torlavo;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = "dagger.hilt.android.components.FragmentComponent",
    entryPoints = "com.pelnevik.building.home.ui.fragment.ProjectBoardFragment_GeneratedInjector"
)
public class _com_pelnevik_building_home_ui_fragment_ProjectBoardFragment_GeneratedInjector {
}
