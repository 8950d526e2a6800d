/*
 * Installed in FragmentComponent; Hilt_UserIndexFragment casts its component to this type and
 * calls the method once on attach.
 */
package com.pelnevik.building.ui.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = UserIndexFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface UserIndexFragment_GeneratedInjector {
  void injectUserIndexFragment(UserIndexFragment userIndexFragment);
}
