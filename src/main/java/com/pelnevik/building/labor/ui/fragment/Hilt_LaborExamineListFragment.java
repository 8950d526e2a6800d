/*
 * Hooks a presenter-based fragment into Hilt. Each onAttach overload wraps the host context, then
 * inject() casts the component from a lazily built FragmentComponentManager to
 * LaborExamineListFragment_GeneratedInjector and injects this instance. getContext,
 * onGetLayoutInflater and getDefaultViewModelProviderFactory send context, inflation and view
 * models through Hilt.
 */
package com.pelnevik.building.labor.ui.fragment;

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

public abstract class Hilt_LaborExamineListFragment<P extends IBasePresenter<?>> extends BaseFragment<P> implements
    GeneratedComponentManagerHolder {
  private ContextWrapper contextWrapper;

  /**
   * Read together with contextWrapper. When true, getContext keeps returning the wrapper after the
   * fragment detaches and super.getContext() is null.
   */
  private boolean fragmentGetContextFixDisabled;

  /**
   * Volatile so the double-checked creation in componentManager() makes a fully built manager
   * visible to other threads.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Both onAttach overloads call inject(), so this flag limits injection to at most once per
   * instance.
   */
  private boolean injected = false;

  public Hilt_LaborExamineListFragment() {
    super();
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  private void initContextWrapper() {
    if (contextWrapper == null) {
      // Uses super.getContext() because this class's getContext calls back into initContextWrapper
      // while the wrapper is still null, and would recurse.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment = */ this);
      fragmentGetContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Once detached, the wrapper is only returned when the get-context fix is disabled.
    if (super.getContext() == null && !fragmentGetContextFixDisabled) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(/* fragment = */ this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((LaborExamineListFragment_GeneratedInjector) generatedComponent()).injectLaborExamineListFragment(UnsafeCasts.<LaborExamineListFragment>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater cloneInContext = super.onGetLayoutInflater(savedInstanceState);
    // Builds a fresh wrapper around the inflater's own context on each call, so views inflated
    // here get a context tied to this fragment.
    return cloneInContext.cloneInContext(FragmentComponentManager.createContextWrapper(cloneInContext, /* fragment = */ this));
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // The unlocked check skips synchronization once the manager exists. The second check, under
    // componentManagerLock, stops two racing threads from each creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @MainThread
  @CallSuper
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = this.contextWrapper;
    // If an earlier attach left a wrapper, its activity must be the one now passed; otherwise
    // checkState throws IllegalStateException with this message.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");
    initContextWrapper();
    inject();
  }
}
