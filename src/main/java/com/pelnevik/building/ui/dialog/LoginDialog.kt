/*
 * Shows a centered, dimmed change-password prompt that ignores outside touches and the back key,
 * so it closes through the close icon or the update button; the update button runs the caller's
 * callback and then dismisses the layer.
 */
package com.pelnevik.building.ui.dialog

import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.pelnevik.building.R
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

/**
 * 修改密码提示弹窗
 */
object LoginDialog {

    fun show(activity: FragmentActivity, callback: () -> Unit) {
        val dialog = AnyLayer.dialog(activity)
            .setContentView(R.layout.app_dialog_change_password)
            .setBackgroundDimDefault()
            .setGravity(Gravity.CENTER)
            .setCancelableOnTouchOutside(false)
            .addOnClickToDismiss(R.id.iv_close)
            .setCancelableOnKeyBack(false)
            .addOnClickListener(R.id.btn_update) { layer: Layer, _: View ->
                callback()
                layer.dismiss()
            }

        dialog.show()
    }
}
