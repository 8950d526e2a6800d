/*
 * Builds the high-priority notification shown for incoming push messages. createNotification first
 * makes sure the message channel exists on Android O and later. It then builds the notification
 * with the default sound, icons, auto-cancel and a pending intent that opens MainActivity with a
 * PushItem marked checkTab. Last, it sets the launcher badge count from the built notification's
 * number.
 */
package com.pelnevik.building.push.helper

import android.app.Notification
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.provider.Settings

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.pelnevik.building.common.data.protocol.PushItem
import com.pelnevik.building.common.utils.AppShortCutUtil
import com.pelnevik.building.push.R

import java.util.UUID

import unnamed.ChannelInitializer
import unnamed.NotificationChannelFactory

object NotificationHelper {

    /**
     * Returns the channel id for the builder. On O and later it registers the channel again on
     * every call, which the system treats as an update of the existing channel with the same id.
     * Older versions ignore the id.
     */
    private fun ensureChannel(context: Context): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ChannelInitializer.initialize()
            //创建渠道
            val channel = NotificationChannelFactory.create(
                "system_message_channel", "轻筑推送消息", NotificationManagerCompat.IMPORTANCE_HIGH
            )
            channel.description = "轻筑推送消息"
            channel.enableLights(true)
            channel.enableVibration(true)
            NotificationManagerCompat.from(context).createNotificationChannel(channel)
        }
        return "system_message_channel"
    }

    private fun buildContentIntent(context: Context): PendingIntent {
        val intent = Intent().apply {
            component =
                ComponentName(context.packageName, "com.pelnevik.building.ui.activity.MainActivity")
            putExtra("DATA", PushItem(checkTab = true))
            flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        }
        val flags =
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
        // A random request code keeps each pending intent distinct, so a new notification does not
        // reuse or overwrite the extras of an earlier one.
        return PendingIntent.getActivity(
            context.applicationContext, UUID.randomUUID().hashCode(), intent, flags
        )

    }

    fun createNotification(
        context: Context?,
        contentTitle: String?,
        contentText: String?,
        ticker: String?,
    ): Notification? {
        // Returns null when no context is given. Otherwise the badge count is the notification's
        // number, which setNumber fixes at 1.
        return context?.let {
            val builder = NotificationCompat.Builder(it, ensureChannel(it))
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setSmallIcon(R.drawable.umeng_push_notification_default_small_icon)
                .setLargeIcon(
                    BitmapFactory.decodeResource(
                        it.resources, R.drawable.umeng_push_notification_default_large_icon
                    )
                ).setWhen(System.currentTimeMillis()).setNumber(1).setContentTitle(contentTitle)
                .setContentText(contentText).setTicker(ticker).setDefaults(NotificationCompat.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH).setOngoing(false).setAutoCancel(true)
                .setContentIntent(buildContentIntent(it)).setCategory("msg")
            val notification = builder.build()
            AppShortCutUtil.setCount(notification.number, it)
            notification
        }
    }

}
