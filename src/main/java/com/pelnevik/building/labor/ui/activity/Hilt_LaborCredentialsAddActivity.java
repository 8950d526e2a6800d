/*
 * Connects LaborCredentialsAddActivity, a BaseActivity subclass with presenter type P, to Hilt. A
 * constructor-registered context-available listener calls inject(). inject() asks
 * componentManager() for the generated component and injects the concrete subclass through it.
 * componentManager() builds its manager once with double-checked locking. onCreate must call
 * super.onCreate before it reads the saved-state holder from that manager, and onDestroy clears
 * the holder.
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

public abstract class Hilt_LaborCredentialsAddActivity<P extends IBasePresenter<?>>
    extends BaseActivity<P> implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManagerInstance;

  /**
   * A dedicated monitor for componentManager(). Locking on it instead of this keeps other code
   * that synchronizes on the activity from contending with manager creation.
   */
  private final Object componentLock = new Object();

  private boolean injected = false;

  /**
   * Assigned in onCreate and read in onDestroy, it stays null until initSavedStateHandle runs.
   */
  private SavedStateHandleHolder savedStateHandleHolder;

  Hilt_LaborCredentialsAddActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    this.registerContextListener();
  }

  private void registerContextListener() {
    this.addOnContextAvailableListener(new
        OnContextAvailableListener() {
      @Override public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandle() {
    savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
    if(savedStateHandleHolder.isInvalid()){
      savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    // Final, so subclasses cannot bypass the cached manager when the injector or other Hilt code
    // asks for the component.
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps, rather than replaces, the superclass factory, which Hilt's activity factory receives
    // as its delegate.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManagerInstance == null) {
      synchronized (componentLock) {
        if (componentManagerInstance == null) {
          componentManagerInstance = createComponentManager();
        }
      }
    }
    return componentManagerInstance;
  }


  protected void inject() {
    if (!injected) {
      injected = true;
      ((LaborCredentialsAddActivity_GeneratedInjector) generatedComponent()).injectLaborCredentialsAddActivity((LaborCredentialsAddActivity) UnsafeCasts.<LaborCredentialsAddActivity>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Ordered after super.onCreate, and subclasses overriding onCreate must call this through
    // super because of @CallSuper.
    this.initSavedStateHandle();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
