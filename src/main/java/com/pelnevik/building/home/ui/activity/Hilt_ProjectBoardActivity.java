/*
 * Adds Hilt field injection to ProjectBoardActivity on top of SimpleThemeActivity. The constructor
 * registers a context-available listener that calls inject once. inject casts the component from
 * the shared, lazily built ActivityComponentManager to ProjectBoardActivity_GeneratedInjector and
 * passes this object as ProjectBoardActivity. After super.onCreate, the same manager supplies the
 * SavedStateHandleHolder, which onDestroy clears. ViewModels come from a Hilt factory that wraps
 * the inherited default.
 */
package com.pelnevik.building.home.ui.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import com.pelnevik.building.common.ui.SimpleThemeActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ProjectBoardActivity extends SimpleThemeActivity
    implements GeneratedComponentManagerHolder {
  /**
   * Volatile so that the unlocked first check in componentManager sees a fully built manager set
   * by another thread.
   */
  private volatile ActivityComponentManager componentManagerInstance;

  private final Object componentLock = new Object();

  /**
   * Set before the injector call, so a later context-available callback does nothing.
   */
  private boolean injected = false;

  private SavedStateHandleHolder savedStateHandleHolder;

  /**
   * The listener is added in the constructor so that it is in place before the context-available
   * callback runs.
   */
  Hilt_ProjectBoardActivity() {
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
    // An invalid holder gets this activity's default creation extras before any SavedStateHandle
    // is built from it.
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
          componentManagerInstance = createComponentManager();
        }
      }
    }
    return componentManagerInstance;
  }


  protected void inject() {
    if (!injected) {
      injected = true;
      ((ProjectBoardActivity_GeneratedInjector) generatedComponent()).injectProjectBoardActivity((ProjectBoardActivity) UnsafeCasts.<ProjectBoardActivity>unsafeCast(this));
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
    // Null when onCreate did not reach initSavedStateHandle.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
