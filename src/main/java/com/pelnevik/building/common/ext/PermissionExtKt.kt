/*
 * Builds lists of Android runtime permissions for camera and media storage, checks which ones are
 * missing, and requests them through PermissionX from a FragmentActivity. The storage lists switch
 * on API level: TIRAMISU and above use READ_MEDIA_IMAGES, plus READ_MEDIA_VIDEO when onlyImage is
 * false, while older versions use read and write external storage. Every request helper except
 * requestPermissions installs the same forward-to-settings dialog for permissions that were denied
 * for good. Results come back as a boolean callback, a success-only callback with a toast,
 * per-permission flags, or, for requestPermissionX, a suspended PermissionsResult.
 */
package com.pelnevik.building.common.ext

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.pelnevik.building.common.data.protocol.PermissionsResult
import com.permissionx.guolindev.PermissionX
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 照相权限
 */
fun cameraPermissions(): List<String> {
    return mutableListOf<String>().apply {
        add(Manifest.permission.CAMERA)
    }
}

/**
 * 存储权限
 */
fun storagePermissions(onlyImage: Boolean = true): List<String> {
    return mutableListOf<String>().apply {
        // For example, storagePermissions(false) on API 33 gives [READ_MEDIA_IMAGES,
        // READ_MEDIA_VIDEO], while on API 30 it gives read and write external storage whatever
        // onlyImage is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            add(Manifest.permission.READ_MEDIA_IMAGES)
            if (!onlyImage) {
                add(Manifest.permission.READ_MEDIA_VIDEO)
            }
        } else {
            add(Manifest.permission.READ_EXTERNAL_STORAGE)
            add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }
}

/**
 * 存储、照片权限
 */
fun cameraStoragePermissions(onlyImage: Boolean = true): List<String> {
    return mutableListOf<String>().apply {
        // CAMERA comes first, followed by the same storage entries as storagePermissions, so on
        // API 33 with onlyImage true the list is [CAMERA, READ_MEDIA_IMAGES].
        add(Manifest.permission.CAMERA)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            add(Manifest.permission.READ_MEDIA_IMAGES)
            if (!onlyImage) {
                add(Manifest.permission.READ_MEDIA_VIDEO)
            }
        } else {
            add(Manifest.permission.READ_EXTERNAL_STORAGE)
            add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }
}

/**
 * 是否缺少此权限
 */
fun Context.lacksPermission(permission: String): Boolean {
    // Only PERMISSION_DENIED counts as lacking; a granted permission gives false.
    return ContextCompat.checkSelfPermission(this, permission) ==
            PackageManager.PERMISSION_DENIED
}

/**
 * 返回权限组里面缺少的权限
 */
fun Context.lacksPermissions(permissions: List<String>): List<String> {
    // Keeps input order; an empty input or a fully granted group gives an empty list, and a
    // missing permission listed twice appears twice.
    val array = mutableListOf<String>()
    permissions.forEach {
        if (lacksPermission(it)) {
            array.add(it)
        }
    }
    return array
}

/**
 * 申请并返回结果的权限请求
 */
suspend fun FragmentActivity.requestPermissionX(permissions: List<String>) =
    suspendCoroutine { continuation ->
        PermissionX.init(this)
            .permissions(permissions)
            .onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(deniedList, "您需要授予以下必要的权限", "确定", "取消")
            }
            .request { allGranted, grantedList, deniedList ->
                continuation.resume(PermissionsResult(allGranted, grantedList, deniedList))
            }
    }

/**
 * 请求权限，不终止当前线程
 */
fun FragmentActivity.requestPermissions(permissions: List<String>, callback: (Boolean) -> Unit) {
    // No forward-to-settings dialog is set here, and only allGranted reaches the callback; the
    // granted and denied lists are dropped.
    PermissionX.init(this)
        .permissions(permissions)
        .request { allGranted, _, _ ->
            callback(allGranted)
        }
}

/**
 * 获取多媒体存储权限
 */
fun FragmentActivity.requestStorage(onlyImage: Boolean = true, callback: () -> Unit) {
    // The callback runs only when every storage permission is granted; on refusal it is never
    // called and a toast is shown instead, so callers receive no failure signal.
    PermissionX.init(this)
        .permissions(storagePermissions(onlyImage))
        .onForwardToSettings { scope, deniedList ->
            scope.showForwardToSettingsDialog(deniedList, "您需要授予以下必要的权限", "确定", "取消")
        }
        .request { allGranted, _, _ ->
            if (allGranted) {
                callback()

            } else {
                this.toast("需要您授予访问手机存储的权限")
            }
        }
}

/**
 * 获取照相权限
 */
fun FragmentActivity.requestCamera(callback: (Boolean) -> Unit) {
    // Reports true only when CAMERA ends up granted, including after the user goes through the
    // settings dialog.
    PermissionX.init(this)
        .permissions(Manifest.permission.CAMERA)
        .onForwardToSettings { scope, deniedList ->
            scope.showForwardToSettingsDialog(deniedList, "您需要授予以下必要的权限", "确定", "取消")
        }
        .request { allGranted, _, _ ->
            callback(allGranted)
        }
}

/**
 * 获取录音权限
 */
fun FragmentActivity.requestAudio(callback: (Boolean) -> Unit) {
    // Same flow as requestCamera, but for RECORD_AUDIO.
    PermissionX.init(this)
        .permissions(Manifest.permission.RECORD_AUDIO)
        .onForwardToSettings { scope, deniedList ->
            scope.showForwardToSettingsDialog(deniedList, "您需要授予以下必要的权限", "确定", "取消")
        }
        .request { allGranted, _, _ ->
            callback(allGranted)
        }
}

/**
 * 获取录音、照相权限
 */
fun FragmentActivity.requestCameraAudio(success: () -> Unit, error: (Boolean, Boolean,Boolean) -> Unit) {
    val permission = mutableListOf<String>()
    permission.add(Manifest.permission.CAMERA)
    permission.add(Manifest.permission.RECORD_AUDIO)
    // Strictly greater than TIRAMISU, so BLUETOOTH_CONNECT is requested only on API levels above
    // 33; on 33 itself the list is just camera and audio.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
        permission.add(Manifest.permission.BLUETOOTH_CONNECT)
    }
    PermissionX.init(this)
        .permissions(permission)
        .onForwardToSettings { scope, deniedList ->
            scope.showForwardToSettingsDialog(deniedList, "您需要授予以下必要的权限", "确定", "取消")
        }
        .request { allGranted, grantedList, _ ->
            if (allGranted) {
                // success runs only when all requested permissions are granted, two or three of
                // them depending on API level.
                success()
            } else {
                val isCamera = grantedList.contains(Manifest.permission.CAMERA)
                val isAudio = grantedList.contains(Manifest.permission.RECORD_AUDIO)
                // Mirrors the check above: where bluetooth was never requested it is reported as
                // granted. For example, camera denied and audio granted on API 33 gives
                // error(false, true, true).
                val isBluetooth = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
                    true
                } else {
                    grantedList.contains(Manifest.permission.BLUETOOTH_CONNECT)
                }
                error(isCamera, isAudio, isBluetooth)
            }
        }
}
