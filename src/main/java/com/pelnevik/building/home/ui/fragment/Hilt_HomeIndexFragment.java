/*
 * Adds Hilt member injection to a fragment and wraps its contexts so the fragment component can be
 * reached from them. Either onAttach overload first builds the context wrapper around the host
 * context, then calls inject. inject takes the component from the lazily built
 * FragmentComponentManager, casts it to HomeIndexFragment_GeneratedInjector and injects this
 * object as a HomeIndexFragment. getContext and onGetLayoutInflater hand out wrapped contexts.
 * Only the manager is built under a lock; the other fields are set from lifecycle callbacks.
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

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_HomeIndexFragment extends HomeIndexBaseFragment implements GeneratedComponentManagerHolder {
  /**
   * Built on first use by componentManager(); volatile so a thread that reads it as non-null also
   * sees a fully built manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  private ContextWrapper contextWrapper;

  /**
   * Read by getContext; set once, together with contextWrapper, from the flag that the first
   * attached context reports.
   */
  private boolean contextFixDisabled;

  /**
   * Never reset, so members are injected at most once per instance, however many onAttach calls
   * arrive.
   */
  private boolean injected = false;

  private void initContextWrapper() {
    // Only the first call with no wrapper builds one; later calls keep the wrapper around the
    // first attached context.
    if (contextWrapper == null) {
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
    // Reached when attached, or when detached after a first attach with the fix disabled; in both
    // cases the wrapper made at first attach is returned.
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
      // Set before the injector call, so a nested inject call during injection returns at once.
      injected = true;
      ((HomeIndexFragment_GeneratedInjector) generatedComponent()).injectHomeIndexFragment(UnsafeCasts.<HomeIndexFragment>unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    // The base class runs first, so super.getContext() reports the new host context when
    // initContextWrapper wraps it.
    super.onAttach(context);
    initContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone uses a wrapper around the inflater, so views it inflates get a context that leads
    // back to this fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // The unlocked check skips the lock once the manager exists; the check inside the lock stops
    // two threads that both saw null from building two managers.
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
    // Example: onAttach(Context) already wrapped activity A, and this call passes activity B;
    // findActivity gives A, A != B, so checkState throws with the message below. With no wrapper
    // yet, or the same activity, it passes, and the null check and injected flag make the repeat
    // do nothing.
    Preconditions.checkState(
        wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    inject();
  }
}
