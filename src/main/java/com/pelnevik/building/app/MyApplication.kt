/*
 * Hilt application entry point that, on creation, publishes itself as a static singleton, sets up
 * Component routing with the "qingzhu" default scheme and registers ApplicationObserver. appExit
 * closes every activity and, when asked for a full exit, kills the app's other processes and then
 * its own.
 */
package com.pelnevik.building.app

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import androidx.lifecycle.ProcessLifecycleOwner
import com.pelnevik.building.common.app.BaseApplication
import com.pelnevik.building.data.net.AppApis
import com.xiaojinzi.component.Component
import com.xiaojinzi.component.Config
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import kotlin.system.exitProcess

/**
 * APP Application
 */
@HiltAndroidApp
open class MyApplication : Hilt_MyApplication() {

    @Inject
    lateinit var appApis: AppApis

    companion object {
        /**
         * Assigned in onCreate, so calling instance() before then throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var instance: MyApplication
        fun instance(): MyApplication {
            return instance
        }
    }

    private fun initComponent() {
        Component.init(
            this,
            false,
            Config.Builder()
                .defaultScheme("qingzhu")
                .optimizeInit(true)
                .autoRegisterModule(true)
                .useRouteRepeatCheckInterceptor(false)
                .build()
        )
    }

    /**
     * 退出应用
     *
     * @param context 上下文
     * @param fullExit 是否全量退出，并杀掉其他进程，如果值为false只退出UI进程
     */
    fun appExit(context: Context, fullExit: Boolean) {
        try {
            finishAllActivity()
            // When fullExit is false, only the activities are finished and the process keeps
            // running.
            if (fullExit) {
                val activityMgr = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val processes = activityMgr.runningAppProcesses
                for ( item in processes) {
                    // Skips its own pid so the calling process is killed last, after all the
                    // others.
                    if (item.pid != Process.myPid()) {
                        Process.killProcess(item.pid)
                    }
                }

                Process.killProcess(Process.myPid())
                // Runs only if killProcess on its own pid has not already ended the process.
                exitProcess(0)
            }
        } catch (e: Exception) {
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first, because ApplicationObserver's callbacks call instance() and need it set.
        instance = this
        initComponent()
        ProcessLifecycleOwner.get().lifecycle.addObserver(ApplicationObserver())
    }
}
