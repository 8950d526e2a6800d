/*
 * Installed in FragmentComponent, this entry point lets that component inject a TopIndexFragment
 * passed to its single method.
 */
package com.pelnevik.building.ui.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = TopIndexFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface TopIndexFragment_GeneratedInjector {
  void injectTopIndexFragment(TopIndexFragment topIndexFragment);
}
