/*
 * Adds Hilt member injection to a presenter-based BaseFragment. Attaching builds a context wrapper
 * for this fragment once and then calls inject(), which gives the fragment, cast to
 * PasswordCodeFragment, to the fragment component's injector. getContext() returns that wrapper,
 * and onGetLayoutInflater() hands out an inflater with its own wrapper, so both code and views
 * reach the fragment component. The component manager is built lazily and reused by every path.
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

public abstract class Hilt_PasswordCodeFragment<P extends IBasePresenter<?>> extends BaseFragment<P> implements GeneratedComponentManagerHolder {
  /**
   * Created at the first attach and never cleared, so the same wrapper is returned across detach
   * and reattach on one instance.
   */
  private ContextWrapper contextWrapper;

  /**
   * Read once alongside the wrapper; it selects between null and the old wrapper when getContext()
   * runs with no base context.
   */
  private boolean contextFixDisabled = false;

  private volatile FragmentComponentManager componentManagerInstance;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  /**
   * Only the first call does any work; the wrapper and the flag are fixed from then on.
   */
  private void initializeComponentContext() {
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
    // Example: before onAttach, base context null and flag false, so null comes back; after detach
    // with the flag true, the earlier wrapper comes back instead.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    initializeComponentContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
        this,
        super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    // The flag turns repeat inject() calls, such as those from the second onAttach overload, into
    // no-ops.
    if (!injected) {
      injected = true;
      ((PasswordCodeFragment_GeneratedInjector) generatedComponent()).injectPasswordCodeFragment(UnsafeCasts.<PasswordCodeFragment>unsafeCast(this));
    }
  }
  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The wrapper is in place before inject() runs; a second onAttach changes neither.
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned with a wrapper so inflated views get a context tied to the fragment
    // component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: no lock once the manager exists, and the second test under the lock
    // stops a duplicate being built.
    if (componentManagerInstance == null) {
      synchronized(componentManagerLock) {
        if (componentManagerInstance == null) {
          componentManagerInstance = createComponentManager();
        }
      }
    }
    return componentManagerInstance;
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Fails if a wrapper from an earlier attach points to a different activity than the one
    // attaching now, that is, the instance was kept past its activity; a first attach always
    // passes.
    Preconditions.checkState(
        contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }
}
