/*
 * FragmentComponent entry point for ProjectBoardFragment; Hilt_ProjectBoardFragment.inject casts
 * its component to this type and calls its one method once per instance.
 */
package com.pelnevik.building.home.ui.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = ProjectBoardFragment.class
)
@GeneratedEntryPoint
public interface ProjectBoardFragment_GeneratedInjector {
  void injectProjectBoardFragment(ProjectBoardFragment projectBoardFragment);
}
