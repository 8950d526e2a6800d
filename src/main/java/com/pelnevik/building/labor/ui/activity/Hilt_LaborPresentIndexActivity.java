/*
 * Connects the present-index activity, a BaseThemeActivity subclass, to its activity component for
 * field injection, view-model creation and saved state. A listener added in the constructor
 * triggers injection, and it fires inside super.onCreate. onCreate then prepares the saved-state
 * holder, and onDestroy releases it.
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

public abstract class Hilt_LaborPresentIndexActivity<P extends IBasePresenter<?>> extends BaseThemeActivity<P> implements GeneratedComponentManagerHolder {
  /**
   * Created on first use by componentManager() and not replaced once set.
   */
  private volatile ActivityComponentManager componentManagerCache;

  private final Object componentLock = new Object();

  private boolean injected = false;

  private SavedStateHandleHolder savedStateHolder;

  /**
   * Package-private, so subclasses must live in this package. The listener is added here because
   * it has to exist before the context becomes available.
   */
  Hilt_LaborPresentIndexActivity() {
    registerInjectionListener();
  }

  private void initSavedStateHandle() {
    savedStateHolder = componentManager().getSavedStateHandleHolder();
    // An invalid holder gets this activity's default creation extras; otherwise its existing state
    // is kept.
    if (savedStateHolder.isInvalid()) {
      savedStateHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  private void registerInjectionListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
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
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      // Set before injecting, so later listener callbacks skip the work.
      injected = true;
      ((LaborPresentIndexActivity_GeneratedInjector) generatedComponent()).injectLaborPresentIndexActivity(UnsafeCasts.<LaborPresentIndexActivity>unsafeCast(this));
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
    // Null if initSavedStateHandle never ran for this instance.
    if (savedStateHolder != null) {
      savedStateHolder.clear();
    }
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking on componentLock, so concurrent first calls build only one manager.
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
