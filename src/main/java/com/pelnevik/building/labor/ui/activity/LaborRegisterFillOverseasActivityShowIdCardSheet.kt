/*
 * Requests camera and storage permissions in a suspending call and, once all are granted, opens
 * the image chooser with argument 1, never consulting photoAction or the ID card camera.
 */
package com.pelnevik.building.labor.ui.activity

import com.pelnevik.building.common.ext.cameraStoragePermissions
import com.pelnevik.building.common.ext.chooseImage
import com.pelnevik.building.common.ext.requestPermissionX
import com.pelnevik.building.common.ext.toast

internal class LaborRegisterFillOverseasActivityShowIdCardSheet(
    private val activity: LaborRegisterFillOverseasActivity
) {
    suspend fun invoke() {
        val permissions = cameraStoragePermissions()
        val result = activity.requestPermissionX(permissions)
        // Any single refused permission blocks the chooser and only shows a toast.
        if (!result.allGranted) {
            activity.toast("需要您授予访问手机相机和存储的权限")
        } else {
            activity.chooseImage(1)
        }
    }
}
