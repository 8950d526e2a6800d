/*
 * Router interceptor registered as "camera.permission" that asks for the camera permission before
 * a route goes on. It takes the activity from the request and asks through requestPermissionX. A
 * denial throws NavigationException and stops the route; otherwise the unchanged request passes to
 * the next link in the chain.
 */
package com.pelnevik.building.common.router.interceptor

import android.Manifest
import androidx.fragment.app.FragmentActivity
import com.pelnevik.building.common.ext.requestPermissionX
import com.xiaojinzi.component.anno.InterceptorAnno
import com.xiaojinzi.component.anno.MainThread
import com.xiaojinzi.component.error.ignore.NavigationException
import com.xiaojinzi.component.impl.RouterInterceptor
import com.xiaojinzi.component.impl.RouterResult

/**
 * 相机权限
 */
@MainThread
@InterceptorAnno("camera.permission")
class CameraInterceptor : RouterInterceptor {

    override suspend fun intercept(chain: RouterInterceptor.Chain): RouterResult? {
        val requestPermissions = mutableListOf(
            Manifest.permission.CAMERA
        )

        // requestPermissionX is given a FragmentActivity, so a missing or non-fragment activity
        // ends the route here.
        val topActivity = chain.request().rawOrTopAliveActivity as? FragmentActivity ?: throw NavigationException("top activity is null")

        val pr = requestPermissionX(topActivity, requestPermissions)
        if (!pr.allGranted) {
            // 没有申请到权限，默认不做任何事件
            throw NavigationException(msg = "需要您授予访问手机相机的权限")
        }

        return chain.proceed(chain.request())
    }
}
