/*
 * Wraps MaterialDialog in two ways: a dismiss that accepts null, and a Builder preset with title,
 * text, two buttons and cancelability whose button clicks go to one callback object.
 */
package com.pelnevik.building.common.utils

import android.content.Context
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

/**
 * MaterialDialog 辅助
 */
object MaterialDialogHelper {

    /**
     * 关闭正在显示的对话框
     */
    @JvmStatic
    fun cancelShowingDialog(dialog: MaterialDialog?) {
        // A null dialog, or one not showing, is left alone.
        if (dialog?.isShowing == true) dialog.dismiss()
    }

    /**
     * 带确定、取消按钮的对话框
     */
    @JvmStatic
    fun build(
        context: Context,
        title: String,
        content: CharSequence,
        positiveText: String,
        negativeText: String,
        cancelable: Boolean,
        callBack: OnButtonCallBack
    ): MaterialDialog.Builder = MaterialDialog.Builder(context)
        .title(title)
        .content(content)
        .positiveText(positiveText)
        .negativeText(negativeText)
        .cancelable(cancelable)
        .onPositive { dialog, which -> callBack.onPositive(dialog, which) }
        .onNegative { dialog, which -> callBack.onNegative(dialog, which) }

    /**
     * build returns the Builder, so the caller still has to build or show it; each method receives
     * the dialog and the DialogAction of the pressed button.
     */
    interface OnButtonCallBack {
        fun onNegative(dialog: MaterialDialog, which: DialogAction)
        fun onPositive(dialog: MaterialDialog, which: DialogAction)
    }
}
