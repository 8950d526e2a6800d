/*
 * Adds dependency injection and a fragment-scoped context to the register-code fragment, which
 * extends BaseFragment. When the fragment attaches, super runs, then a single ContextWrapper
 * around the host context is cached, then the fragment is injected once. That injection uses the
 * component of a FragmentComponentManager that is created on first use. getContext,
 * onGetLayoutInflater and getDefaultViewModelProviderFactory all return wrapped objects, so views
 * and view models reach the same component.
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

public abstract class Hilt_RegisterCodeFragment<P extends IBasePresenter<?>> extends BaseFragment<P> implements GeneratedComponentManagerHolder {

  /**
   * Created from the first host context and never replaced, even after detach; the Activity
   * overload of onAttach checks it against new hosts.
   */
  private ContextWrapper contextWrapper;

  // When set, getContext returns the wrapper even while super.getContext() is null.
  private boolean contextFixDisabled = false;

  /**
   * volatile lets the unsynchronized read in componentManager safely observe the finished object.
   */
  private volatile FragmentComponentManager cachedComponentManager;

  private final Object componentManagerLock = new Object();

  /**
   * The two onAttach overloads each call inject, and this flag keeps injection to one run.
   */
  private boolean injected = false;

  /**
   * Does nothing once the wrapper exists, so the first host context decides the wrapper and the
   * flag.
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
    // Returns null while detached unless the flag is set; otherwise it returns the cached wrapper.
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
      // Marked before the injector call, so a thrown exception leaves the fragment marked as
      // injected and it is not injected again.
      injected = true;
      ((RegisterCodeFragment_GeneratedInjector) generatedComponent()).injectRegisterCodeFragment((RegisterCodeFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Placed after super.onAttach so the base context is available to wrap.
    ensureContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // A new wrapper is cloned into the inflater each time, so inflated views see this fragment's
    // component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  /**
   * Returns the component manager.
   */
  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: at most one manager is created, and reads skip the lock once it is
    // set.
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
    // A first attach has no wrapper and passes; later attaches must come from the same activity
    // the wrapper was built for.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    inject();
  }
}
