/*
 * Extension helpers that open the system notification settings page for this app and report
 * whether its notifications are allowed, plus plain-function wrappers for callers that pass the
 * context as the first argument.
 */
package com.pelnevik.building.push.helper

import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings

import androidx.core.app.NotificationManagerCompat

fun Context.goNotificationSettings() {
    val intent = Intent()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, applicationInfo.uid)
    } else {
        intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
        intent.putExtra("app_package", packageName)
        intent.putExtra("app_uid", applicationInfo.uid)
    }
    // NEW_TASK is set because the receiver may be a non-activity context, such as the application,
    // which cannot start an activity without it.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    startActivity(intent)
}

fun Context.isNotificationEnabled(): Boolean {
    return try {
        NotificationManagerCompat.from(this).areNotificationsEnabled()
    } catch (e: Exception) {
        e.printStackTrace()
        // Any failure while querying is reported as disabled rather than thrown to the caller.
        false
    }
}

// The callers also call these as plain functions, with the context first.
@JvmName("goNotificationSettingsOf")
fun goNotificationSettings(context: Context) = context.goNotificationSettings()

@JvmName("isNotificationEnabledOf")
fun isNotificationEnabled(context: Context): Boolean = context.isNotificationEnabled()
