/*
 * Attaches Hilt injection to LaborDeviceAddActivity, a BaseActivity subclass with presenter type
 * P. The constructor registers a context-available listener that runs inject() once. inject()
 * resolves the activity component via componentManager(), which builds and caches one
 * ActivityComponentManager under double-checked locking. That same manager provides the
 * SavedStateHandleHolder. onCreate fetches the holder after super.onCreate, and onDestroy clears
 * it when it is set.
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

public abstract class Hilt_LaborDeviceAddActivity<P extends IBasePresenter<?>>
    extends BaseActivity<P> implements GeneratedComponentManagerHolder {
  /**
   * Written once inside the synchronized block and read without the lock afterwards, which is why
   * it is volatile.
   */
  private volatile ActivityComponentManager componentManagerInstance;

  private final Object componentLock = new Object();

  private boolean injected = false;

  private SavedStateHandleHolder savedStateHandleHolder;

  Hilt_LaborDeviceAddActivity() {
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
        // Delegates to inject(), whose injected flag makes repeated callbacks harmless.
        inject();
      }
    });
  }

  private void initSavedStateHandle() {
    savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
    // An invalid holder gets this activity's default creation extras, and a valid holder keeps
    // what it already has.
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
    // Hilt's activity factory takes the superclass factory as its delegate and does not discard
    // it.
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
      // The flag is set before injecting, so a second context-available callback returns at once.
      injected = true;
      ((LaborDeviceAddActivity_GeneratedInjector) generatedComponent()).injectLaborDeviceAddActivity((LaborDeviceAddActivity) UnsafeCasts.<LaborDeviceAddActivity>unsafeCast(this));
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
    if (savedStateHandleHolder != null) {
      // Clears the holder only if onCreate reached initSavedStateHandle and assigned it.
      savedStateHandleHolder.clear();
    }
  }
}
