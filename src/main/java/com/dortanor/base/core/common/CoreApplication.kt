/*
 * Base Application that installs MultiDex, stores itself as a singleton in onCreate, sets up
 * Fragmentation, and tracks activities in a stack of weak references. Entries are added only
 * through addActivity. Entries whose activity was collected are pruned by the lookup and finish
 * methods as they iterate, and the finish methods remove matching entries before finishing them.
 */
package com.dortanor.base.core.common

import android.app.Activity
import android.app.Application
import android.content.Context

import androidx.multidex.MultiDex

import java.lang.ref.WeakReference
import java.util.Stack

import me.yokeyword.fragmentation.Fragmentation

abstract class CoreApplication : Application() {
    /**
     * Weak references let tracked activities be collected without being unregistered, which leaves
     * cleared entries behind.
     */
    private val activityStack by lazy { Stack<WeakReference<Activity>>() }

    companion object {
        /**
         * Set in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
         */
        private lateinit var instance: CoreApplication

        @JvmStatic
        fun instance(): CoreApplication = instance

        private fun logException(e: Exception) {
            e.printStackTrace()
        }
    }

    private fun removeDeadActivities() {
        val iterator = activityStack.iterator()
        while (iterator.hasNext()) {
            val ref = iterator.next()
            if (ref.get() == null) {
                iterator.remove()
            }
        }
    }

    fun addActivity(act: Activity) {
        activityStack.add(WeakReference(act))
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    fun currentActivity(): Activity? {
        removeDeadActivities()
        // Pruning first means an empty stack returns null instead of making lastElement throw.
        return if (!activityStack.isEmpty()) activityStack.lastElement().get() else null
    }

    fun finishActivity() {
        // The method reference resolves to the Activity? overload below, which untracks and
        // finishes the newest activity.
        currentActivity()?.let(::finishActivity)
    }

    fun finishAllActivity() {
        val iterator = activityStack.iterator()
        while (iterator.hasNext()) {
            val ref = iterator.next()
            ref.get()?.finish()
            iterator.remove()
        }
    }

    fun killOtherActivity() {
        // Finishes every entry except the last added, then removes those entries, so only the
        // survivor stays tracked.
        for (i in 0 until activityStack.size - 1) {
            activityStack[i].get()?.finish()
        }
        // Example: with four entries the loop finishes indices 0 to 2, and this removes three,
        // leaving the former last entry at index 0. On an empty stack both steps do nothing.
        while (activityStack.size > 1) {
            activityStack.removeAt(0)
        }
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        initFragmentation()
    }

    /**
     * Runs from onCreate, and Fragmentation errors go to logException, which prints the stack
     * trace.
     */
    private fun initFragmentation() {
        Fragmentation.builder()
            .stackViewMode(Fragmentation.NONE)
            .handleException { logException(it) }
            .install()
    }

    /**
     * Removes every entry holding this exact instance and then finishes it unless it is already
     * finishing or destroyed. This finish happens even if the activity was never tracked.
     */
    fun finishActivity(activity: Activity?) {
        if (activity == null) return
        val iterator = activityStack.iterator()
        while (iterator.hasNext()) {
            val ref = iterator.next()
            val item = ref.get()
            if (item == null) {
                iterator.remove()
                continue
            }
            if (item === activity) {
                iterator.remove()
            }
        }
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.finish()
        }
    }

    fun finishActivity(cls: Class<*>) {
        val iterator = activityStack.iterator()
        while (iterator.hasNext()) {
            val ref = iterator.next()
            val activity = ref.get()
            if (activity == null) {
                iterator.remove()
                continue
            }
            // An exact class comparison, so subclasses of cls are left alone. Every tracked
            // instance of cls is removed and finished.
            if (activity.javaClass == cls) {
                iterator.remove()
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.finish()
                }
            }
        }
    }
}
