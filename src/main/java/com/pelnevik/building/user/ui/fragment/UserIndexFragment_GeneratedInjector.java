/*
 * Hilt entry point in FragmentComponent whose single method Hilt_UserIndexFragment.inject calls to
 * fill UserIndexFragment's members on first attach.
 */
package com.pelnevik.building.user.ui.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = UserIndexFragment.class
)
public interface UserIndexFragment_GeneratedInjector {
  void injectUserIndexFragment(UserIndexFragment userIndexFragment);
}
