/*
 * Gives LaborBlacklistAddActivity, a BaseActivity subclass with presenter type P, its Hilt
 * activity component and field injection. The constructor registers a listener, and the
 * context-available callback calls inject() exactly once per instance. componentManager() lazily
 * creates the single ActivityComponentManager. That manager serves as the source of both the
 * injector and the SavedStateHandleHolder. The holder is prepared in onCreate after super.onCreate
 * and cleared in onDestroy after super.onDestroy.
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

public abstract class Hilt_LaborBlacklistAddActivity<P extends IBasePresenter<?>>
    extends BaseActivity<P> implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManagerInstance;

  private final Object componentLock = new Object();

  private boolean injected = false;

  private SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Package-private, so only classes in this package can extend this base. The listener is
   * registered here, before any lifecycle callback can fire.
   */
  Hilt_LaborBlacklistAddActivity() {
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
    // Taken from the shared component manager, so it is the same holder object that onDestroy
    // later clears.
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
          // Creation goes through the overridable createComponentManager(), so a subclass override
          // decides what gets cached here.
          componentManagerInstance = createComponentManager();
        }
      }
    }
    return componentManagerInstance;
  }


  protected void inject() {
    if (!injected) {
      // The flag flips first, so even if the injector call throws, a later callback will not try a
      // second injection.
      injected = true;
      ((LaborBlacklistAddActivity_GeneratedInjector) generatedComponent()).injectLaborBlacklistAddActivity((LaborBlacklistAddActivity) UnsafeCasts.<LaborBlacklistAddActivity>unsafeCast(this));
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
    // Releases the holder only when onCreate actually assigned it.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
