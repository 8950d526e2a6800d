/*
 * Must be added to a Lifecycle as an observer. It holds one Disposable and disposes it only at the
 * destroy event, not earlier on stop.
 */
package com.dortanor.base.core.ext

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import io.reactivex.disposables.Disposable

/**
 * 绑定生命周期，在 ON_DESTROY 时释放 disposable
 */
class LifecycleDisposable(private val disposable: Disposable) : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        disposable.dispose()
    }
}
