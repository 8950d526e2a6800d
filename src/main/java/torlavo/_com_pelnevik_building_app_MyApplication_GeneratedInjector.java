/*
 * Tells Hilt's aggregation step to install the MyApplication_GeneratedInjector entry point into
 * SingletonComponent, the application-wide component.
 */
package torlavo;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = "dagger.hilt.components.SingletonComponent",
    entryPoints = "com.pelnevik.building.app.MyApplication_GeneratedInjector"
)
public class _com_pelnevik_building_app_MyApplication_GeneratedInjector {
}
