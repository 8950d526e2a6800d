/*
 * Attaches dependency injection and a fragment-scoped context to the password-submit fragment on
 * top of BaseFragment. On attach, super runs first, then one ContextWrapper is built and cached
 * from the host context, then the fragment is injected once. Injection goes through a component
 * from a lazily created FragmentComponentManager. getContext, the layout inflater and the default
 * ViewModel factory all hand out objects tied to that same component.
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

public abstract class Hilt_PasswordSubmitFragment<P extends IBasePresenter<?>> extends BaseFragment<P> implements GeneratedComponentManagerHolder {

  /**
   * Built once from the first host context and kept after detach; onAttach(Activity) checks that
   * any new host is the same activity.
   */
  private ContextWrapper contextWrapper;

  // When set, getContext returns the wrapper even while super.getContext() is null.
  private boolean contextFixDisabled = false;

  /**
   * volatile, so a thread that sees it non-null outside the lock also sees a fully built manager.
   */
  private volatile FragmentComponentManager cachedComponentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Both onAttach overloads call inject during a single attach, and this flag makes the second
   * call do nothing.
   */
  private boolean injected = false;

  /**
   * Only the first call does work; later calls keep the first wrapper and flag even if the host
   * context has since changed.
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
    // Detached with the flag off gives null, as a plain Fragment would; otherwise the cached
    // wrapper is returned.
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
      // Set before injecting, so an injection that throws is not retried on a later attach.
      injected = true;
      ((PasswordSubmitFragment_GeneratedInjector) generatedComponent()).injectPasswordSubmitFragment((PasswordSubmitFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    // super runs first so that super.getContext() is set before ensureContextWrapper builds the
    // wrapper from it.
    super.onAttach(context);
    ensureContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Each call makes a fresh wrapper, separate from the cached field, so inflated views get a
    // context that reaches this fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  /**
   * Returns the component manager.
   */
  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: createComponentManager runs at most once, even with concurrent
    // callers.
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
    // A null wrapper means this is the first attach and passes the check; otherwise the cached
    // wrapper must lead to this same activity.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    inject();
  }
}
