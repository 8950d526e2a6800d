/*
 * Installed in FragmentComponent, this entry point lets that component fill the injected fields of
 * a ProjectIndexFragment passed to its method.
 */
package com.pelnevik.building.ui.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ProjectIndexFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ProjectIndexFragment_GeneratedInjector {
  void injectProjectIndexFragment(ProjectIndexFragment projectIndexFragment);
}
