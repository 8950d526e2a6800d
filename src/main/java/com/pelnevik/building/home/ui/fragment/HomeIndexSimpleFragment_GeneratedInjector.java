/*
 * Entry point installed in FragmentComponent; Hilt_HomeIndexSimpleFragment.inject casts its
 * component to this type to fill HomeIndexSimpleFragment's injected members.
 */
package com.pelnevik.building.home.ui.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = HomeIndexSimpleFragment.class
)
@GeneratedEntryPoint
public interface HomeIndexSimpleFragment_GeneratedInjector {
  void injectHomeIndexSimpleFragment(HomeIndexSimpleFragment homeIndexSimpleFragment);
}
