/*
 * Injects dependencies into the organization activity and routes view-model creation and saved
 * state through its activity component. The listener added in the constructor calls inject()
 * inside super.onCreate, so the fields are set by the time super.onCreate returns. One lazily
 * built component manager backs generatedComponent(), injection and the saved-state holder.
 * onCreate links that holder to the view-model extras, and onDestroy clears it.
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

public abstract class Hilt_LaborOrganizationActivity<P extends IBasePresenter<?>> extends BaseActivity<P> implements GeneratedComponentManagerHolder {
  /**
   * Volatile so the unlocked read in componentManager() sees a fully built manager.
   */
  private volatile ActivityComponentManager componentManagerCache;

  private final Object componentLock = new Object();

  /**
   * Makes inject() run at most once per instance, even if the listener fires again.
   */
  private boolean injected = false;

  private SavedStateHandleHolder savedStateHolder;

  Hilt_LaborOrganizationActivity() {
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
    // Extras are set only when the holder reports invalid, so a valid holder is left as it is.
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
    // Wraps the superclass factory so view models bound in the activity component can be built,
    // and other view models fall back to that factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((LaborOrganizationActivity_GeneratedInjector) generatedComponent()).injectLaborOrganizationActivity(UnsafeCasts.<LaborOrganizationActivity>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Must come before initSavedStateHandle, because injection happens inside this call through
    // the listener.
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
