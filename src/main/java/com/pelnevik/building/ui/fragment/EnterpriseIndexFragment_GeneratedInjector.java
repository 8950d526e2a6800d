/*
 * Declares the entry point, installed in the fragment component, that inject() in
 * Hilt_EnterpriseIndexFragment casts the component to before injecting the fragment.
 */
package com.pelnevik.building.ui.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = EnterpriseIndexFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface EnterpriseIndexFragment_GeneratedInjector {
  void injectEnterpriseIndexFragment(EnterpriseIndexFragment enterpriseIndexFragment);
}
