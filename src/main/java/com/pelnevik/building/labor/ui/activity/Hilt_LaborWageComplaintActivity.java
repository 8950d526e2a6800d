/*
 * Connects the activity to Hilt dependency injection. The constructor registers a
 * context-available listener that calls inject() once; inject() lazily builds the activity
 * component and has it fill the activity's injected members. After super.onCreate, the
 * SavedStateHandle holder is linked to the component, and onDestroy clears it. The default
 * ViewModel factory is wrapped so ViewModels resolve through the same component.
 */
package com.pelnevik.building.labor.ui.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import com.pelnevik.building.common.ui.BaseThemeActivity;
import com.dortanor.base.core.presenter.IBasePresenter;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_LaborWageComplaintActivity<P extends IBasePresenter<?>> extends BaseThemeActivity<P> implements GeneratedComponentManagerHolder {
    /**
     * Created on first use by componentManager(). It is volatile so the double-checked lock there
     * sees a fully built instance from any thread.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    /**
     * Guards inject() so the members are filled only once, even if the context listener fires
     * again.
     */
    private boolean injected = false;

    private SavedStateHandleHolder savedStateHandleHolder;

    Hilt_LaborWageComplaintActivity() {
        registerInjectionListener();
    }

    private void initSavedStateHandle() {
        savedStateHandleHolder = componentManager().getSavedStateHandleHolder();

        // Only an invalid holder is given the activity's default creation extras; a valid one
        // keeps what it already has.
        if (savedStateHandleHolder.isInvalid()) {
            savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    private void registerInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            public void onContextAvailable(Context context) {
                // androidx fires this during super.onCreate, so members are injected before any
                // code that follows super.onCreate in a subclass.
                Hilt_LaborWageComplaintActivity.this.inject();
            }
        });
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((LaborWageComplaintActivity_GeneratedInjector)generatedComponent()).injectLaborWageComplaintActivity(UnsafeCasts.unsafeCast(this));
        }

    }

    @CallSuper
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSavedStateHandle();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Skips the clear when onCreate never set the holder.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }

    public final ActivityComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }
}
