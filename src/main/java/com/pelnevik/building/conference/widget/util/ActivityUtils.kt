package com.pelnevik.building.conference.widget.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context

object ActivityUtils {

    /**
     * True when one of this app's processes is in the foreground.
     */
    fun isAppForeground(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processes = manager.runningAppProcesses ?: return false
        return processes.any {
            it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                it.processName == context.packageName
        }
    }

    fun moveTaskToFront(activity: Activity) {
        val manager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        manager.moveTaskToFront(activity.taskId, ActivityManager.MOVE_TASK_WITH_HOME)
    }
}
