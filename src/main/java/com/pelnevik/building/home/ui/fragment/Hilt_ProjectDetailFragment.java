/*
 * Integrates ProjectDetailFragment, a BaseFragment<P> subclass, with Hilt. The Hilt-aware context
 * is created on first attach and reused. Injection runs once, after that wrapper exists, through
 * the component from a double-checked, lazily built FragmentComponentManager. Context lookups and
 * layout inflation return wrappers tied to this fragment, and a reattach to a different activity
 * fails fast.
 */
package com.pelnevik.building.home.ui.fragment;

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

public abstract class Hilt_ProjectDetailFragment<P extends IBasePresenter<?>> extends BaseFragment<P> implements GeneratedComponentManagerHolder {
  /** Hilt-aware wrapper around the fragment's base context, created lazily. */
  private ContextWrapper contextWrapper;

  /** Whether the fragment getContext() fix is disabled for this fragment's context. */
  private boolean contextFixDisabled = false;

  /**
   * Null until the first componentManager call, which may come from onAttach through inject or
   * from a direct generatedComponent call.
   */
  private volatile FragmentComponentManager cachedComponentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  private void ensureContextWrapper() {
    // The null check keeps one wrapper per instance; a second attach reuses the old one, which the
    // activity check in onAttach(Activity) guards.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // With a base context, or with the fix disabled, the wrapper is returned; null comes back only
    // when there is no base context and the fix is still enabled.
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
      // For the cast below, the component must implement ProjectDetailFragment_GeneratedInjector,
      // and this must be a ProjectDetailFragment.
      injected = true;
      ((ProjectDetailFragment_GeneratedInjector) generatedComponent()).injectProjectDetailFragment(UnsafeCasts.<ProjectDetailFragment>unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Example: two threads both see null and reach the lock; the first builds the manager, and the
    // second finds it set and returns it.
    if (cachedComponentManager == null) {
      synchronized (componentLock) {
        if (cachedComponentManager == null) {
          cachedComponentManager = createComponentManager();
        }
      }
    }
    return cachedComponentManager;
  }

  @CallSuper
  @Override
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = contextWrapper;
    Preconditions.checkState(
        wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be "
            + "retained.");
    ensureContextWrapper();
    inject();
  }
}
