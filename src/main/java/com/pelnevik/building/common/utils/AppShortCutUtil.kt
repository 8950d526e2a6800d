/*
 * Sets the badge number on the app icon; the launch activity's class names the icon. Two
 * manufacturers, matched by name, get a content-provider call, and all other devices get a
 * broadcast; any exception is swallowed.
 */
package com.pelnevik.building.common.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import java.util.Locale

/**
 * 桌面图标角标：华为、荣耀用桌面的角标接口，其他桌面发送角标广播
 */
object AppShortCutUtil {

    @JvmStatic
    fun setCount(count: Int, context: Context) {
        // Without a launch intent there is no icon class to name, so nothing is sent.
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)?.component?.className ?: return
        try {
            // Locale.ROOT makes the lowercase match the same whatever the device language.
            when (Build.MANUFACTURER.lowercase(Locale.ROOT)) {
                "huawei", "honor" -> {
                    val extras = Bundle().apply {
                        putString("package", context.packageName)
                        putString("class", launcher)
                        putInt("badgenumber", count)
                    }
                    context.contentResolver.call(
                        Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, extras
                    )
                }
                else -> context.sendBroadcast(
                    Intent("android.intent.action.BADGE_COUNT_UPDATE")
                        .putExtra("badge_count", count)
                        .putExtra("badge_count_package_name", context.packageName)
                        .putExtra("badge_count_class_name", launcher)
                )
            }
        } catch (ignore: Exception) {
            // 桌面不支持角标
        }
    }
}
