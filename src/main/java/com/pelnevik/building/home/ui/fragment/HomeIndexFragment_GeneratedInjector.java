/*
 * Entry point installed in Hilt's FragmentComponent; Hilt_HomeIndexFragment casts its component to
 * it to inject a HomeIndexFragment.
 */
package com.pelnevik.building.home.ui.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = HomeIndexFragment.class
)
public interface HomeIndexFragment_GeneratedInjector {
  /**
   * Called at most once per fragment, because inject() checks its injected flag first.
   */
  void injectHomeIndexFragment(HomeIndexFragment homeIndexFragment);
}
