/*
 * Entry point in Hilt's FragmentComponent; Hilt_TopIndexFragment casts its component to it to
 * inject a TopIndexFragment.
 */
package com.pelnevik.building.message.ui.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = TopIndexFragment.class
)
public interface TopIndexFragment_GeneratedInjector {
  /**
   * Called at most once per fragment, since inject() checks its injected flag first.
   */
  void injectTopIndexFragment(TopIndexFragment topIndexFragment);
}
