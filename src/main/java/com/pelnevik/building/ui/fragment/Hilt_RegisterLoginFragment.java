/*
 * Gives the register-login fragment injected dependencies and a fragment-scoped context on top of
 * BaseFragment. Attaching runs super, then caches one ContextWrapper built from the host context,
 * then injects exactly once through the component of a FragmentComponentManager that is created on
 * demand. The context, the inflater and the default ViewModel factory returned here are all
 * wrapped to reach that component. These three pieces of state live as long as the fragment
 * instance.
 */
package com.pelnevik.building.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.dortanor.base.core.presenter.IBasePresenter;
import com.dortanor.base.core.ui.fragment.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_RegisterLoginFragment<P extends IBasePresenter<?>> extends BaseFragment<P> implements GeneratedComponentManagerHolder {

  /**
   * Set by the first attach and kept even after detach; onAttach(Activity) uses it to reject a
   * different host activity.
   */
  private ContextWrapper contextWrapper;

  // When set, getContext returns the wrapper even while super.getContext() is null.
  private boolean contextFixDisabled = false;

  /**
   * volatile makes the lock-free fast path in componentManager see a fully initialised manager.
   */
  private volatile FragmentComponentManager cachedComponentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Ensures injection happens once even though both attach callbacks call inject.
   */
  private boolean injected = false;

  /**
   * The first call fixes both the wrapper and the fix flag; later calls return without change.
   */
  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Creates the component manager that manages access to the component.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // A detached fragment yields null unless the flag is set; otherwise the cached wrapper is
    // returned, built on demand.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      // Set first, so a failed injection is not repeated on the next attach.
      injected = true;
      ((RegisterLoginFragment_GeneratedInjector) generatedComponent()).injectRegisterLoginFragment((RegisterLoginFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // super.onAttach has to run first, because the wrapper is built from super.getContext().
    ensureContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Uses a fresh wrapper rather than the cached field, so views from this inflater resolve the
    // fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  /**
   * Returns the component manager.
   */
  @Override
  public final FragmentComponentManager componentManager() {
    // The outer check avoids the lock after setup, and the inner check stops a second creation
    // when two threads race.
    if (cachedComponentManager == null) {
      synchronized (componentManagerLock) {
        if (cachedComponentManager == null) {
          cachedComponentManager = createComponentManager();
        }
      }
    }
    return cachedComponentManager;
  }

  @MainThread
  @CallSuper
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = this.contextWrapper;
    // Passes on the first attach; on a later one, the cached wrapper's activity must be this same
    // activity, or the check fails.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    inject();
  }
}
