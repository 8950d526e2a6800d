/*
 * Prepares LaborCredentialsTypeActivity, a BaseActivity subclass with presenter type P, for Hilt
 * injection. The constructor adds a listener, and the context-available callback calls inject().
 * inject() uses the generated component from the lazily created ActivityComponentManager to inject
 * the concrete activity. That one manager also supplies the SavedStateHandleHolder, which onCreate
 * sets up after super.onCreate and onDestroy clears.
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

public abstract class Hilt_LaborCredentialsTypeActivity<P extends IBasePresenter<?>>
    extends BaseActivity<P> implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManagerInstance;

  /**
   * Used only by componentManager() to serialize the one-time creation of the manager.
   */
  private final Object componentLock = new Object();

  private boolean injected = false;

  private SavedStateHandleHolder savedStateHandleHolder;

  /**
   * The constructor only registers the injection hook and injects nothing itself, because
   * injection waits for the context callback.
   */
  Hilt_LaborCredentialsTypeActivity() {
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
    // The holder comes from the component manager, so calling this creates the manager if inject()
    // has not already done so.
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
    // Returns the component owned by the cached manager, and inject() casts the result to the
    // generated injector type.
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
          componentManagerInstance = createComponentManager();
        }
      }
    }
    return componentManagerInstance;
  }


  protected void inject() {
    if (!injected) {
      // The cast to the concrete LaborCredentialsTypeActivity assumes every instance is that
      // subclass, since this base is abstract and package-private.
      injected = true;
      ((LaborCredentialsTypeActivity_GeneratedInjector) generatedComponent()).injectLaborCredentialsTypeActivity((LaborCredentialsTypeActivity) UnsafeCasts.<LaborCredentialsTypeActivity>unsafeCast(this));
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
    // The holder is null when initSavedStateHandle never ran, and the guard skips the clear.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
