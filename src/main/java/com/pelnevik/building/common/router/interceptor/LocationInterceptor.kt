/*
 * Router interceptor registered as "location.permission" that lets a route go on only after the
 * location permissions are granted and the GPS switch is on. The permission list lives in the
 * companion object so that getPermissions hands out the same list. Each failed check throws
 * NavigationException with a message for the user.
 */
package com.pelnevik.building.common.router.interceptor

import android.Manifest
import androidx.fragment.app.FragmentActivity
import com.pelnevik.building.common.ext.requestPermissionX
import com.pelnevik.building.common.utils.GpsUtil
import com.xiaojinzi.component.anno.InterceptorAnno
import com.xiaojinzi.component.anno.MainThread
import com.xiaojinzi.component.error.ignore.NavigationException
import com.xiaojinzi.component.impl.RouterInterceptor
import com.xiaojinzi.component.impl.RouterResult

/**
 * 定位权限
 */
@MainThread
@InterceptorAnno("location.permission")
class LocationInterceptor : RouterInterceptor {

    override suspend fun intercept(chain: RouterInterceptor.Chain): RouterResult? {
        val requestPermissions = locationPermissions

        val topActivity = chain.request().rawOrTopAliveActivity as? FragmentActivity ?: throw NavigationException("top activity is null")

        val pr = requestPermissionX(topActivity, requestPermissions)
        if (!pr.allGranted) {
            // 没有申请到权限，默认不做任何事件
            throw NavigationException(msg = "需要您授予访问手机GPS定位的权限")
        }

        // This check runs after the grant, so a user who granted the permissions but turned GPS
        // off is still stopped.
        if (!GpsUtil.isGpsOpen(topActivity)) {
            // 没有打开GPS开关
            throw NavigationException(msg = "需要您打开GPS位置信息开关")
        }

        return chain.proceed(chain.request())
    }

    companion object {
        private val locationPermissions = mutableListOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION
        )

        /**
         * Returns the same mutable list, typed as List, so callers see exactly the three entries
         * that the interceptor requests.
         */
        fun getPermissions(): List<String> {
            return locationPermissions
        }
    }
}
