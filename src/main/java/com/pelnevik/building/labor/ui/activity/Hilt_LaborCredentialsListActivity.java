/*
 * Provides Hilt wiring for LaborCredentialsListActivity, a BaseActivity subclass with presenter
 * type P. Registering a context-available listener in the constructor makes inject() run when the
 * activity first gets its context. inject() obtains the component from componentManager(), which
 * creates the manager once under componentLock. onCreate takes a SavedStateHandleHolder from that
 * same manager after super.onCreate, and onDestroy clears it.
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

public abstract class Hilt_LaborCredentialsListActivity<P extends IBasePresenter<?>>
    extends BaseActivity<P> implements GeneratedComponentManagerHolder {
  /**
   * Null until the first componentManager() call, and after that it always refers to the same
   * manager.
   */
  private volatile ActivityComponentManager componentManagerInstance;

  private final Object componentLock = new Object();

  /**
   * Guards inject() so that dispatching the context-available event more than once does not inject
   * fields twice.
   */
  private boolean injected = false;

  private SavedStateHandleHolder savedStateHandleHolder;

  Hilt_LaborCredentialsListActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    this.registerContextListener();
  }

  private void registerContextListener() {
    // Registered in the constructor so the listener is in place before the activity's context
    // becomes available.
    this.addOnContextAvailableListener(new
        OnContextAvailableListener() {
      @Override public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandle() {
    savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
    // When the holder reports itself invalid, it is supplied with this activity's default
    // view-model creation extras.
    if(savedStateHandleHolder.isInvalid()){
      savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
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
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManagerInstance == null) {
      synchronized (componentLock) {
        if (componentManagerInstance == null) {
          // Only the first thread to pass both null checks reaches this assignment, so one manager
          // exists per activity instance.
          componentManagerInstance = createComponentManager();
        }
      }
    }
    return componentManagerInstance;
  }


  protected void inject() {
    if (!injected) {
      injected = true;
      ((LaborCredentialsListActivity_GeneratedInjector) generatedComponent()).injectLaborCredentialsListActivity((LaborCredentialsListActivity) UnsafeCasts.<LaborCredentialsListActivity>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.initSavedStateHandle();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Skips the clear when onCreate never assigned the holder.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
