/*
 * Hilt reads this annotation to install the IotMonitorActivity_GeneratedInjector entry point into
 * ActivityComponent when it builds the component graph.
 */
package torlavo;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityComponent",
    entryPoints = "com.pelnevik.building.home.ui.activity.IotMonitorActivity_GeneratedInjector"
)
public class _com_pelnevik_building_home_ui_activity_IotMonitorActivity_GeneratedInjector {
}
