/*
 * Router interceptor registered as "storage.permission" that asks for media or storage permissions
 * and lets the route go on only when all of them are granted. The running SDK level picks the set.
 * A denial throws NavigationException with a message for the user.
 */
package com.pelnevik.building.common.router.interceptor

import android.Manifest
import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.pelnevik.building.common.ext.requestPermissionX
import com.xiaojinzi.component.anno.InterceptorAnno
import com.xiaojinzi.component.anno.MainThread
import com.xiaojinzi.component.error.ignore.NavigationException
import com.xiaojinzi.component.impl.RouterInterceptor
import com.xiaojinzi.component.impl.RouterResult

/**
 * 存储权限
 */
@MainThread
@InterceptorAnno("storage.permission")
class StorageInterceptor : RouterInterceptor {

    override suspend fun intercept(chain: RouterInterceptor.Chain): RouterResult? {

        val topActivity = chain.request().rawOrTopAliveActivity as? FragmentActivity ?: throw NavigationException("top activity is null")

        val requestPermissions = ArrayList<String>()
        // From API 33 (TIRAMISU), the media read permissions replace the external storage pair.
        // For example, SDK 34 asks for READ_MEDIA_IMAGES and READ_MEDIA_VIDEO, while SDK 30 asks
        // for READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            requestPermissions.add(Manifest.permission.READ_MEDIA_IMAGES)
            requestPermissions.add(Manifest.permission.READ_MEDIA_VIDEO)
        }else{
            requestPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            requestPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        val pr = requestPermissionX(topActivity, requestPermissions)
        if (!pr.allGranted) {
            // 没有申请到权限，默认不做任何事件
            throw NavigationException(msg = "需要您授予访问手机存储的权限")
        }

        return chain.proceed(chain.request())
    }
}
