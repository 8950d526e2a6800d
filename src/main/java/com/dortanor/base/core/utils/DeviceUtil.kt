/*
 * Each call asks the package manager again for this app's package info with no flags; nothing is
 * cached.
 */
package com.dortanor.base.core.utils

import android.content.pm.PackageInfo
import androidx.core.content.pm.PackageInfoCompat
import com.dortanor.base.core.common.CoreApplication

/** This app's own version, from its package info. */
object DeviceUtil {
    private fun packageInfo(): PackageInfo {
        val context = CoreApplication.instance()
        return context.packageManager.getPackageInfo(context.packageName, 0)
    }

    @JvmStatic
    fun getVersionName(): String = packageInfo().versionName.orEmpty()

    /**
     * The same number as getVersionCodeInt, as decimal text: a version code of 25 gives "25".
     */
    @JvmStatic
    fun getVersionCode(): String = getVersionCodeInt().toString()

    /**
     * The long version code is narrowed with toInt, which keeps only its low 32 bits.
     */
    @JvmStatic
    fun getVersionCodeInt(): Int = PackageInfoCompat.getLongVersionCode(packageInfo()).toInt()
}
