/*
 * Entry point in FragmentComponent through which LaborAttendanceTabFragment instances receive
 * their injected members.
 */
package com.pelnevik.building.labor.ui.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LaborAttendanceTabFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface LaborAttendanceTabFragment_GeneratedInjector {
  /**
   * Injects the passed fragment's fields and methods from the fragment component.
   */
  void injectLaborAttendanceTabFragment(LaborAttendanceTabFragment laborAttendanceTabFragment);
}
