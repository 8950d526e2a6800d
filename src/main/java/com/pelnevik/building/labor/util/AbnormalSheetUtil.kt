/*
 * Builds, but does not show, a bottom sheet that lists abnormal personnel records, with a
 * formatted heading and cancel and continue buttons. It returns null when there is nothing to
 * list, so callers must check for null before calling show.
 */
package com.pelnevik.building.labor.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborAbnormalPersonnelRecord
import com.pelnevik.building.labor.ui.adapter.LaborAbnormalAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dortanor.base.core.ext.onClick
import com.dortanor.base.core.utils.RecyclerViewHelper

/**
 * 异常弹窗
 */
object AbnormalSheetUtil {

    @SuppressLint("InflateParams")
    fun createDialog(
        context: Context,
        name: String?,
        list: List<LaborAbnormalPersonnelRecord>?,
        onConfirm: () -> Unit
    ): BottomSheetDialog? {

        // A null or empty record list produces no dialog, so onConfirm can never fire in that
        // case.
        if (list.isNullOrEmpty()) {
            return null
        }

        val dialog = BottomSheetDialog(context, R.style.BottomSheetDialogStyle)
        // Inflated with no parent, as the @SuppressLint allows; setContentView attaches it to the
        // dialog later.
        val view = LayoutInflater.from(context).inflate(R.layout.labor_layout_bottom_sheet_abnormal, null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        val tvSheetContent = view.findViewById<TextView>(R.id.tv_sheet_content)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel_btn)
        val tvContinue = view.findViewById<TextView>(R.id.tv_continue_btn)

        // 载入数据
        tvSheetContent.text = context.getString(R.string.labor_register_abnormal_personnel_format, name)
        val adapter = LaborAbnormalAdapter(list)

        // 监听事件
        tvCancel.onClick { dialog.dismiss() }
        // Continue only invokes onConfirm and does not dismiss the sheet, so the caller decides
        // whether to close it.
        tvContinue.onClick { onConfirm.invoke() }

        // 初始化列表
        RecyclerViewHelper.initRecyclerViewV(context, recyclerView, adapter)

        // 设置弹窗内容，并将底部弹窗背景设为透明
        dialog.setContentView(view)
        dialog.setDismissWithAnimation(true)
        // The container's background is cleared so that only the inflated layout's own background
        // shows.
        dialog.window?.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundColor(Color.TRANSPARENT)

        return dialog
    }

}
