/*
 * Lets a fragment receive its dependencies when it attaches, by wrapping the host context and
 * injecting through UserIndexFragment_GeneratedInjector. Both onAttach overloads wrap the context
 * first, then call inject, which runs at most once. The component manager is created lazily under
 * a lock and backs generatedComponent. getContext and onGetLayoutInflater hand out contexts tied
 * to this fragment, and the ViewModel factory is routed through DefaultViewModelFactories.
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

public abstract class Hilt_UserIndexFragment<P extends IBasePresenter<?>> extends BaseFragment<P> implements GeneratedComponentManagerHolder {
    /**
     * Built on first attach and reused afterwards, so getContext returns the same wrapper for the
     * fragment's lifetime.
     */
    private ContextWrapper contextWrapper;
    private boolean getContextFixDisabled;
    /**
     * Volatile so a manager published under componentManagerLock is seen fully built by threads
     * that skip the lock.
     */
    private volatile FragmentComponentManager generatedComponentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Both onAttach overloads can run for one attach, so this flag keeps injection to a single
     * pass.
     */
    private boolean injected = false;

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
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
        // Before any attach the flag is still false, so a null base context yields null rather
        // than building a wrapper around nothing.
        if (super.getContext() == null && !getContextFixDisabled) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories
                .getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        if (!injected) {
            // Set before the injector call, so a re-entrant call during injection does nothing.
            injected = true;
            ((UserIndexFragment_GeneratedInjector) this.generatedComponent()).injectUserIndexFragment(UnsafeCasts.<UserIndexFragment>unsafeCast(this));
        }
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Cloning the inflater keeps inflated views on a context wrapped for this fragment.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the unlocked read avoids locking once set, and the second check
        // stops two threads from each creating a manager.
        if (generatedComponentManager == null) {
            synchronized (componentManagerLock) {
                if (generatedComponentManager == null) {
                    generatedComponentManager = createComponentManager();
                }
            }
        }
        return generatedComponentManager;
    }

    @MainThread
    @CallSuper
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Fails if an earlier attach wrapped a context from a different activity, since the cached
        // wrapper would point at the old one.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }
}
