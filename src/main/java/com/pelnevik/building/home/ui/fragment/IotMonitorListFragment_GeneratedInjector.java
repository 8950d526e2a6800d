/*
 * Declares the FragmentComponent entry point that Hilt_IotMonitorListFragment.inject casts its
 * component to, whose single method injects an IotMonitorListFragment's members.
 */
package com.pelnevik.building.home.ui.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = IotMonitorListFragment.class
)
@GeneratedEntryPoint
public interface IotMonitorListFragment_GeneratedInjector {
  void injectIotMonitorListFragment(IotMonitorListFragment iotMonitorListFragment);
}
