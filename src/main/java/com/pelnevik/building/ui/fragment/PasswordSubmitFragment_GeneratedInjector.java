/*
 * Installed in FragmentComponent, this entry point lets that component fill the injected fields of
 * a PasswordSubmitFragment passed to its single method.
 */
package com.pelnevik.building.ui.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = PasswordSubmitFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface PasswordSubmitFragment_GeneratedInjector {
  void injectPasswordSubmitFragment(PasswordSubmitFragment passwordSubmitFragment);
}
