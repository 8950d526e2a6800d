// Stand-in for the xiaojinzi Component router (not served here): init and the config the app reads.
package com.xiaojinzi.component

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import com.xiaojinzi.component.impl.ModuleImpl

object Component {

    // Without the build plugin the modules are registered by name; the committed tables are these.
    private val moduleNames = listOf("App", "Common", "Conference", "Home", "Iot", "Labor", "Message", "Push", "User")

    private var config: Config? = null

    internal lateinit var application: Application

    fun init(application: Application, isDebug: Boolean, config: Config) {
        this.application = application
        this.config = config
        application.registerActivityLifecycleCallbacks(ActivityStack)
        if (config.autoRegisterModule) {
            moduleNames.mapNotNull { loadModule("com.xiaojinzi.component.impl.${it}ModuleGenerated", isDebug) }
                .sortedByDescending { it.getPriority() }
                .forEach { it.onCreate(application) }
        }
    }

    fun requiredConfig(): Config = config ?: throw IllegalStateException("Component.init has not been called")

    private fun loadModule(className: String, isDebug: Boolean): ModuleImpl? = try {
        Class.forName(className).getDeclaredConstructor().newInstance() as ModuleImpl
    } catch (e: ClassNotFoundException) {
        if (isDebug) Log.w("Component", "module not in the build: $className")
        null
    }
}

/** Alive activities in start order; the last one is the top. */
internal object ActivityStack : Application.ActivityLifecycleCallbacks {
    private val activities = ArrayList<Activity>()

    fun top(): Activity? = activities.lastOrNull { !it.isFinishing && !it.isDestroyed }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
