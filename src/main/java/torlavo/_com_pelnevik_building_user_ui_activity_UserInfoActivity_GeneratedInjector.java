package torlavo;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Adds UserInfoActivity's generated injector as a ActivityComponent entry point.
 */
@AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityComponent",
    entryPoints = "com.pelnevik.building.user.ui.activity.UserInfoActivity_GeneratedInjector"
)
public class _com_pelnevik_building_user_ui_activity_UserInfoActivity_GeneratedInjector {
}
