package com.pelnevik.building.common.utils

import android.util.Log
import com.orhanobut.logger.LogStrategy

/** Writes each formatted log line to logcat under the given tag. */
class CustomLogStrategy : LogStrategy {
    override fun log(priority: Int, tag: String?, message: String) {
        Log.println(priority, tag, message)
    }
}
