/*
 * Requests camera and storage permissions in a suspending call, then opens either the image
 * chooser or the IDCardCamera according to activity.photoAction; a refusal only shows a toast.
 */
package com.pelnevik.building.labor.ui.activity

import com.pelnevik.building.common.ext.cameraStoragePermissions
import com.pelnevik.building.common.ext.chooseImage
import com.pelnevik.building.common.ext.requestPermissionX
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.widget.idcard.camera.IDCardCamera

internal class LaborRegisterFillActivityShowIdCardSheet(
    private val activity: LaborRegisterFillActivity
) {
    suspend fun invoke() {
        val permissions = cameraStoragePermissions()
        val result = activity.requestPermissionX(permissions)
        // A partial grant counts as refusal, so the toast appears and nothing opens.
        if (!result.allGranted) {
            activity.toast("需要您授予访问手机相机和存储的权限")
        } else {
            // action 2 picks images from the gallery; 0 is the front side, anything else the back side
            if (activity.photoAction == 2) {
                activity.chooseImage(1)
            } else {
                // photoAction 0 gives openCamera(1), while any other value except 2, such as 1,
                // gives openCamera(2).
                IDCardCamera.create(activity.mContext)
                    .openCamera(if (activity.photoAction != 0) 2 else 1)
            }
        }
    }
}
