/*
 * Declares a Hilt entry point, installed in the fragment component and tied to
 * LaborTrainingStatisticsFragment, whose one method lets the component inject that fragment's
 * dependencies.
 */
package com.pelnevik.building.labor.ui.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LaborTrainingStatisticsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface LaborTrainingStatisticsFragment_GeneratedInjector {
  void injectLaborTrainingStatisticsFragment(
      LaborTrainingStatisticsFragment laborTrainingStatisticsFragment);
}
