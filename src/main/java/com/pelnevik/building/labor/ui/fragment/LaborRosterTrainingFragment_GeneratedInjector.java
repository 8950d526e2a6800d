/*
 * Entry point installed in FragmentComponent that injects LaborRosterTrainingFragment.
 */
package com.pelnevik.building.labor.ui.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LaborRosterTrainingFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface LaborRosterTrainingFragment_GeneratedInjector {
  /**
   * Hilt_LaborRosterTrainingFragment.inject reaches this through a cast of its component; the
   * injected flag limits it to one call per instance.
   */
  void injectLaborRosterTrainingFragment(LaborRosterTrainingFragment laborRosterTrainingFragment);
}
