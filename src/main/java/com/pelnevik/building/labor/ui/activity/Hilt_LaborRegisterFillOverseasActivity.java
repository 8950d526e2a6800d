/*
 * Connects the overseas register-fill activity to its activity component for injection, view-model
 * creation and saved state. Control starts with the listener registered in the constructor and
 * moves to injection inside super.onCreate. It then runs initSavedStateHandle and ends by clearing
 * the holder in onDestroy. generatedComponent(), injection and the holder all go through one
 * component manager, built on first request.
 */
package com.pelnevik.building.labor.ui.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import com.dortanor.base.core.presenter.IBasePresenter;
import com.dortanor.base.core.ui.activity.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_LaborRegisterFillOverseasActivity<P extends IBasePresenter<?>> extends BaseActivity<P> implements GeneratedComponentManagerHolder {
  /**
   * Volatile, so the double-checked read in componentManager() never sees a partly built manager.
   */
  private volatile ActivityComponentManager componentManagerCache;

  private final Object componentLock = new Object();

  /**
   * Keeps injection to one run per instance, even if the listener fires again.
   */
  private boolean injected = false;

  private SavedStateHandleHolder savedStateHolder;

  Hilt_LaborRegisterFillOverseasActivity() {
    registerInjectionListener();
  }

  private void registerInjectionListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandle() {
    savedStateHolder = componentManager().getSavedStateHandleHolder();
    // New extras are set only when the holder reports invalid; otherwise its state stays.
    if (savedStateHolder.isInvalid()) {
      savedStateHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    // Creates the manager if needed, then returns its component.
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      // The casts fail with ClassCastException if the component lacks the overseas injector
      // interface or this object is not that concrete activity.
      injected = true;
      ((LaborRegisterFillOverseasActivity_GeneratedInjector) generatedComponent()).injectLaborRegisterFillOverseasActivity(UnsafeCasts.<LaborRegisterFillOverseasActivity>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandle();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (savedStateHolder != null) {
      savedStateHolder.clear();
    }
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking on componentLock keeps later calls cheap and creates only one
    // manager, even on a concurrent first call.
    if (componentManagerCache == null) {
      synchronized (componentLock) {
        if (componentManagerCache == null) {
          componentManagerCache = createComponentManager();
        }
      }
    }
    return componentManagerCache;
  }
}
