/*
 * Adds Hilt dependency injection to IotMonitorActivity on top of BaseThemeActivity, with the type
 * parameter P passed through unchanged. Registering a context-available listener in the
 * constructor makes inject run during super.onCreate, before the subclass's own onCreate body. The
 * component manager is built once, lazily under componentLock, and shared by generatedComponent,
 * inject and initSavedStateHandle. The saved-state holder is taken from it after super.onCreate
 * and cleared in onDestroy.
 */
package com.pelnevik.building.home.ui.activity;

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
 * Supplies dependency injection for IotMonitorActivity. The cast in inject requires this to
 * be that subclass.
 */
public abstract class Hilt_IotMonitorActivity<P extends IBasePresenter<?>> extends BaseThemeActivity<P> implements GeneratedComponentManagerHolder {
  /**
   * Null until the first componentManager call; volatile so the check outside the lock sees a
   * fully built manager.
   */
  private volatile ActivityComponentManager componentManagerCache;

  private final Object componentLock = new Object();

  private boolean injected = false;

  private SavedStateHandleHolder savedStateHolder;

  Hilt_IotMonitorActivity() {
    // Registering in the constructor, not in onCreate, lets the listener fire before any onCreate
    // body runs.
    registerInjectionListener();
  }

  private void initSavedStateHandle() {
    savedStateHolder = componentManager().getSavedStateHandleHolder();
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
      // The flag flips before injecting, so the injector is called at most once, even if it
      // throws.
      injected = true;
      ((IotMonitorActivity_GeneratedInjector) generatedComponent()).injectIotMonitorActivity(UnsafeCasts.<IotMonitorActivity>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, when the listener has already injected this activity.
    initSavedStateHandle();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Null when onCreate stopped before initSavedStateHandle; nothing is cleared then.
    if (savedStateHolder != null) {
      savedStateHolder.clear();
    }
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManagerCache == null) {
      synchronized (componentLock) {
        // Second check under the lock: a thread that waited here finds the manager another thread
        // already built.
        if (componentManagerCache == null) {
          componentManagerCache = createComponentManager();
        }
      }
    }
    return componentManagerCache;
  }
}
