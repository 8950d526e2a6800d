/*
 * Gives the project index fragment dependency injection and a fragment-scoped context on top of
 * HomeIndexBaseFragment. Attaching calls super, then lazily builds one ContextWrapper around the
 * host context, then injects the fragment once through the component owned by a lazily created
 * FragmentComponentManager. The context, layout inflater and default ViewModel factory this class
 * returns are all wrapped so that later lookups reach that component. The wrapper, manager and
 * flag last for the whole fragment instance.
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

import com.pelnevik.building.home.ui.fragment.HomeIndexBaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ProjectIndexFragment extends HomeIndexBaseFragment implements GeneratedComponentManagerHolder {

  /**
   * Cached for the instance's lifetime; reattaching checks that its activity matches the new host.
   */
  private ContextWrapper contextWrapper;

  // When set, getContext returns the wrapper even while super.getContext() is null.
  private boolean contextFixDisabled = false;

  /**
   * volatile so the unlocked null check in componentManager sees a completely constructed manager.
   */
  private volatile FragmentComponentManager cachedComponentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Stops the second of the two onAttach paths from injecting again.
   */
  private boolean injected = false;

  /**
   * Idempotent: the wrapper and the fix flag are both fixed by the first call.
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
    // Without the flag, a detached fragment reports no context even though the cached wrapper
    // still exists.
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
      // Flipped before the injector call, so an injection that throws is not attempted again.
      injected = true;
      ((ProjectIndexFragment_GeneratedInjector) generatedComponent()).injectProjectIndexFragment((ProjectIndexFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Must follow super.onAttach, since the wrapper is built from super.getContext().
    ensureContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // A new wrapper per inflater rather than the cached one, so views inflated here resolve this
    // fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  /**
   * Returns the component manager.
   */
  @Override
  public final FragmentComponentManager componentManager() {
    // First check skips the lock once the manager exists; the second, under the lock, stops two
    // threads from both creating one.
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
    // Fails when a kept instance is reattached to a different activity, because the cached wrapper
    // would still point to the old one.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    inject();
  }
}
