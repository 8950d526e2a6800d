/*
 * Entry point in Hilt's FragmentComponent; Hilt_WorkbenchIndexFragment casts its component to this
 * type to inject a WorkbenchIndexFragment.
 */
package com.pelnevik.building.home.ui.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = WorkbenchIndexFragment.class
)
public interface WorkbenchIndexFragment_GeneratedInjector {
  /**
   * Runs only once per fragment instance, since inject() checks and sets the injected flag before
   * calling it.
   */
  void injectWorkbenchIndexFragment(WorkbenchIndexFragment workbenchIndexFragment);
}
