/*
 * Supplies LaborTrainingOrganizationActivity with a lazily built Hilt activity component and uses
 * it to inject that activity's fields a single time. The constructor hooks a context-available
 * listener that calls inject(). During onCreate the component's SavedStateHandleHolder is fetched
 * and, if invalid, given this activity's default view-model creation extras; onDestroy clears it.
 * componentManager() is the only route to the component, and the default view-model factory
 * becomes Hilt's activity factory wrapped around the superclass factory.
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

/**
 * Base for LaborTrainingOrganizationActivity that owns its Hilt activity component and injects its fields
 * once a context is available.
 */
public abstract class Hilt_LaborTrainingOrganizationActivity<P extends IBasePresenter<?>> extends BaseThemeActivity<P> implements GeneratedComponentManagerHolder {
  /**
   * Null until the first componentManager() call; the volatile read lets later calls skip the lock
   * and still see a complete manager.
   */
  private volatile ActivityComponentManager activityComponentManager;

  private final Object componentLock = new Object();

  /**
   * Holds the component's holder between onCreate and onDestroy; null before onCreate.
   */
  private SavedStateHandleHolder savedStateHandleHolder;

  private void initSavedStateHandle() {
    savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
    // An invalid holder has no usable extras yet, so it gets this activity's defaults; a valid one
    // is not touched.
    if (savedStateHandleHolder.isInvalid()) {
      savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  Hilt_LaborTrainingOrganizationActivity() {
    super();
    // Registering here ensures the listener is present before the activity announces its context.
    registerContextListener();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (activityComponentManager == null) {
      synchronized (componentLock) {
        // Checked again under the lock so that threads entering together produce only one manager.
        if (activityComponentManager == null) {
          activityComponentManager = createComponentManager();
        }
      }
    }
    return activityComponentManager;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * Injects the dependencies of LaborTrainingOrganizationActivity through the generated component, only once.
   */
  protected void inject() {
    if (!injected) {
      // Marked before the call so repeated callbacks or direct calls never inject a second time,
      // and an injection that throws is not attempted again.
      injected = true;
      ((LaborTrainingOrganizationActivity_GeneratedInjector) generatedComponent()).injectLaborTrainingOrganizationActivity(UnsafeCasts.unsafeCast(this));
    }
  }

  private boolean injected = false;

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }});
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  @CallSuper
  protected void onCreate(Bundle savedInstanceState) {
    // Base onCreate must run first: the context listener, and so inject(), is dispatched within
    // it.
    super.onCreate(savedInstanceState);
    initSavedStateHandle();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // onDestroy can run without initSavedStateHandle having set the holder.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
