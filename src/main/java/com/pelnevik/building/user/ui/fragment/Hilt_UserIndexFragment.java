/*
 * Base for UserIndexFragment that joins it to a Hilt fragment component. Both onAttach overloads
 * build a context wrapper around the host context once, then inject fields once, guarded by the
 * injected flag. getContext and the layout inflater hand out that wrapper instead of the raw
 * context. The component manager is built lazily, at most once, under componentLock.
 */
package com.pelnevik.building.user.ui.fragment;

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

/**
 * Base for UserIndexFragment, keeping the presenter type P from BaseFragment. It wires the fragment
 * to the Hilt fragment component and injects it once, on first attach.
 */
public abstract class Hilt_UserIndexFragment<P extends IBasePresenter> extends BaseFragment<P> implements GeneratedComponentManagerHolder {
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  private ContextWrapper contextWrapper;

  /**
   * Stays false until the wrapper is first built, since it is read only in initContextWrapper.
   */
  private boolean contextFixDisabled;

  private boolean injected = false;

  private void initContextWrapper() {
    if (contextWrapper == null) {
      // Built only once: later attaches keep the first wrapper, and onAttach(Activity) checks that
      // it belongs to the same activity.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(/* fragment = */ this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  // Returns null while detached unless the context fix is disabled.
  @Override
  public Context getContext() {
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((UserIndexFragment_GeneratedInjector) generatedComponent()).injectUserIndexFragment(UnsafeCasts.<UserIndexFragment>unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    // Both calls do nothing on a second pass, so reaching them after onAttach(Activity) has
    // already run them is harmless.
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloning the inflater into a wrapped context makes views inflated by this fragment see the
    // Hilt context rather than the plain one.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked lock: the volatile read skips locking once the manager exists, and the second
    // test inside stops two threads from creating two managers.
    if (componentManager == null) {
      synchronized(componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // similar to the contextFix for getContext, guard against overriding a context that was already
    // set internally.
    ContextWrapper wrappedContext = contextWrapper;
    // A second attach to a different activity fails here with an IllegalStateException, because
    // the old wrapper still points at the first activity.
    Preconditions.checkState(
        wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    inject();
  }
}
