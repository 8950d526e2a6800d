/*
 * Provides LaborAgreementIndexActivity with a Hilt activity component and field injection on top
 * of SimpleThemeActivity. The constructor adds a context listener that calls inject(), which gets
 * the component from the lazily built ActivityComponentManager and injects the subclass once.
 * onCreate gives the component's SavedStateHandleHolder this activity's view-model creation
 * extras, and onDestroy clears it.
 */
package com.pelnevik.building.labor.ui.activity;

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

/**
 * Has no presenter type parameter, unlike the BaseThemeActivity-based bases in this package.
 */
public abstract class Hilt_LaborAgreementIndexActivity extends SimpleThemeActivity
    implements GeneratedComponentManagerHolder {


  /**
   * Volatile so the double-checked creation in componentManager() publishes a fully built manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }
  Hilt_LaborAgreementIndexActivity() {
    super();
    // Registered during construction so it is in place before the context becomes available, which
    // is when inject() must run.
    registerContextListener();
  }

  private SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Override {@link createComponentManager()} to provide custom component manager.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // Second check under the lock keeps two racing threads from creating two managers.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  private void initSavedStateHandle() {
    savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
    // Extras go in only while the holder reports itself invalid.
    if (savedStateHandleHolder.isInvalid()) {
      savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  private boolean injected = false;
  protected void inject() {
    if (!injected) {
      // Set before the injection call, so any later call does nothing.
      injected = true;
      ((LaborAgreementIndexActivity_GeneratedInjector) generatedComponent()).injectLaborAgreementIndexActivity(UnsafeCasts.<LaborAgreementIndexActivity>unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandle();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stays null if destruction happens before onCreate reached initSavedStateHandle.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
