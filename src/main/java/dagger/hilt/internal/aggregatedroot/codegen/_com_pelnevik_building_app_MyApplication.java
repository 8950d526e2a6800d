package dagger.hilt.internal.aggregatedroot.codegen;

import dagger.hilt.android.HiltAndroidApp;
import dagger.hilt.internal.aggregatedroot.AggregatedRoot;

/**
 * Marks MyApplication as the Hilt root. Its SingletonComponent gathers the modules and entry
 * points listed in torlavo.
 */
@AggregatedRoot(
    originatingRoot = "com.pelnevik.building.app.MyApplication",
    originatingRootPackage = "com.pelnevik.building.app",
    originatingRootSimpleNames = "MyApplication",
    root = "com.pelnevik.building.app.MyApplication",
    rootAnnotation = HiltAndroidApp.class,
    rootComponentPackage = "dagger.hilt.components",
    rootComponentSimpleNames = "SingletonComponent",
    rootPackage = "com.pelnevik.building.app",
    rootSimpleNames = "MyApplication"
)
public class _com_pelnevik_building_app_MyApplication {
}
