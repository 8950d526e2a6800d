/*
 * Gives the register-fill activity field injection, component-backed view models and a saved-state
 * holder from its activity component. The constructor adds a context-available listener, whose
 * inject() call runs once during super.onCreate. onCreate then obtains the holder from the
 * component manager, and onDestroy clears it. The manager is created lazily, under a lock, on
 * first use.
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

public abstract class Hilt_LaborRegisterFillActivity<P extends IBasePresenter<?>> extends BaseActivity<P> implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManagerCache;

  private final Object componentLock = new Object();

  private boolean injected = false;

  /**
   * Null until onCreate runs initSavedStateHandle.
   */
  private SavedStateHandleHolder savedStateHolder;

  /**
   * Package-private constructor; the listener must be in place before super.onCreate dispatches
   * the context.
   */
  Hilt_LaborRegisterFillActivity() {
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
    // An invalid holder receives this activity's default creation extras; a valid one is left
    // untouched.
    if (savedStateHolder.isInvalid()) {
      savedStateHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory, so component-bound view models are created by the component
    // and the rest by that factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      // Marked before the injector call, so any later callback does nothing.
      injected = true;
      ((LaborRegisterFillActivity_GeneratedInjector) generatedComponent()).injectLaborRegisterFillActivity(UnsafeCasts.<LaborRegisterFillActivity>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Injection happens inside this call, so the holder is set up only afterwards.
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
