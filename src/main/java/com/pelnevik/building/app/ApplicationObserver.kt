/*
 * Tracks whether the app is visible by setting the application's foreground flag on process-wide
 * lifecycle start and stop events.
 */
package com.pelnevik.building.app

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * APP生命周期监听
 */
class ApplicationObserver: LifecycleObserver {


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onAppForeground() {
        MyApplication.instance().isAppForeground = true
    }


    /**
     * Registered on ProcessLifecycleOwner, so this fires only when the whole app leaves the
     * foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onAppBackground() {
        MyApplication.instance().isAppForeground = false
    }
}
