/*
 * Hilt reads this annotation to install the X5WebViewActivity_GeneratedInjector entry point into
 * ActivityComponent when it builds the component graph.
 */
package torlavo;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityComponent",
    entryPoints = "com.pelnevik.building.common.ui.activity.X5WebViewActivity_GeneratedInjector"
)
public class _com_pelnevik_building_common_ui_activity_X5WebViewActivity_GeneratedInjector {
}
