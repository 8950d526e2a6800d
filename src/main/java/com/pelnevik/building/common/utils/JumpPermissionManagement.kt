/*
 * Opens the system settings details page for this app's own package, where the user grants
 * permissions; the new-task flag lets any Context start it, not only an Activity.
 */
package com.pelnevik.building.common.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * 跳转权限设置
 */
object JumpPermissionManagement {

    /**
     * 打开本应用的系统设置详情页（权限在其中开启）
     */
    @JvmStatic
    fun goToSetting(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
