/*
 * FragmentComponent entry point used by Hilt_ProjectDetailFragment.inject, which casts its
 * component to this type and calls the method to fill a ProjectDetailFragment's injected fields.
 */
package com.pelnevik.building.home.ui.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = ProjectDetailFragment.class
)
@GeneratedEntryPoint
public interface ProjectDetailFragment_GeneratedInjector {
  void injectProjectDetailFragment(ProjectDetailFragment projectDetailFragment);
}
