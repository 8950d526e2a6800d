/*
 * Adds Hilt injection to BaseActivity<P> for FeedbackActivity. A context-available listener added
 * in the constructor calls inject(). inject() takes the activity component from the lazily built
 * componentManager() and passes this instance to FeedbackActivity_GeneratedInjector, at most once.
 * onCreate then sets up the saved-state holder with default creation extras when needed, and
 * onDestroy clears it. The default view-model factory is backed by the same component.
 */
package com.pelnevik.building.ui.activity;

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

public abstract class Hilt_FeedbackActivity<P extends IBasePresenter<?>> extends BaseActivity<P> implements GeneratedComponentManagerHolder {
  /**
   * Created lazily by componentManager(); volatile so the read outside the lock sees a fully built
   * instance.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private SavedStateHandleHolder savedStateHandleHolder;

  private boolean injected = false;

  Hilt_FeedbackActivity() {
    // The listener is added in the constructor so it already exists when context availability is
    // dispatched inside super.onCreate.
    registerInjectListener();
  }

  private void registerInjectListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  /**
   * Initializes the saved state handle for {@link androidx.lifecycle.viewmodel.CreationExtras}.
   */
  private void initSavedStateHandle() {
    savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
    // An already valid holder keeps its extras; only an invalid one is given the activity's
    // default creation extras.
    if (savedStateHandleHolder.isInvalid()) {
      savedStateHandleHolder.setExtras(this.getDefaultViewModelCreationExtras());
    }
  }

  protected ActivityComponentManager createComponentManager() {
    // Factory hook that componentManager() calls at most once, under componentLock. A subclass may
    // override it to supply a different manager.
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Once the manager exists this check skips the lock; the repeated check inside the lock lets
    // only the first racing thread create it.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      // Setting the flag first means a nested or repeated inject() returns immediately instead of
      // injecting again.
      injected = true;
      ((FeedbackActivity_GeneratedInjector) generatedComponent()).injectFeedbackActivity(UnsafeCasts.<FeedbackActivity>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandle();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      // Null only if onCreate never reached initSavedStateHandle, so in that case nothing is
      // cleared.
      savedStateHandleHolder.clear();
    }
  }
}
