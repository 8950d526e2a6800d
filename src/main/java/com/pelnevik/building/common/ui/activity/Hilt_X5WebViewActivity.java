/*
 * Hilt base class for X5WebViewActivity. It injects the activity's fields once its context becomes
 * available and keeps the activity component manager and saved-state holder. The manager is built
 * lazily under double-checked locking and shared by injection, generatedComponent and the
 * saved-state setup in onCreate. The saved-state holder is cleared in onDestroy, and the default
 * ViewModel factory is wrapped so Hilt can provide ViewModels.
 */
package com.pelnevik.building.common.ui.activity;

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

public abstract class Hilt_X5WebViewActivity<P extends IBasePresenter<?>> extends BaseThemeActivity<P> implements GeneratedComponentManagerHolder {
  /**
   * volatile makes a manager published by one thread visible as fully built to threads doing the
   * unlocked first check.
   */
  private volatile ActivityComponentManager componentManagerCache;

  private final Object componentLock = new Object();

  /**
   * This flag makes injection run only once, even if the context listener fires again.
   */
  private boolean injected = false;

  private SavedStateHandleHolder savedStateHandleHolder;

  Hilt_X5WebViewActivity() {
    super();
    // The listener is registered in the constructor so it is already in place when the context
    // first becomes available.
    this.registerContextListener();
  }

  private void setupSavedStateHandle() {
    this.savedStateHandleHolder = this.componentManager().getSavedStateHandleHolder();
    // Default creation extras are set only when the holder reports itself invalid.
    if (this.savedStateHandleHolder.isInvalid()) {
      this.savedStateHandleHolder.setExtras(this.getDefaultViewModelCreationExtras());
    }
  }

  private void registerContextListener() {
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_X5WebViewActivity.this.inject();
      }
    });
  }

  @Override
  @CallSuper
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setupSavedStateHandle();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The holder is still null if onCreate never reached setupSavedStateHandle.
    if (this.savedStateHandleHolder != null) {
      this.savedStateHandleHolder.clear();
    }
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // The unlocked check skips the lock after the manager exists. The second check inside the lock
    // stops two racing threads from each building a manager.
    if (this.componentManagerCache == null) {
      synchronized (this.componentLock) {
        if (this.componentManagerCache == null) {
          this.componentManagerCache = this.createComponentManager();
        }
      }
    }
    return this.componentManagerCache;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((X5WebViewActivity_GeneratedInjector) this.generatedComponent()).injectX5WebViewActivity(UnsafeCasts.<X5WebViewActivity>unsafeCast(this));
    }
  }
}
