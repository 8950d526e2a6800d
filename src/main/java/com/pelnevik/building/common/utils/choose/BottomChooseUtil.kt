/*
 * Builds a bottom-sheet dialog listing SheetItem rows above a cancel button. createDialog inflates
 * the sheet layout, adds a divider decoration to its RecyclerView, gives the list to a
 * ChooseAdapter with an optional item-click listener, and sets the inflated view as the dialog's
 * content. The cancel button copies text size and weight from the first item, so list[0] styles
 * the cancel text as well. The dialog comes back unshown, so the caller must call show(), and row
 * taps do not dismiss it here.
 */
package com.pelnevik.building.common.utils.choose

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.R
import com.pelnevik.building.common.ext.medium
import com.pelnevik.building.common.ext.normal
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dortanor.base.core.ext.onClick
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

/**
 * Dialog Util
 */
object BottomChooseUtil {

  private fun dismissDialog(dialog: BottomSheetDialog) {
    dialog.dismiss()
  }

  @SuppressLint("InflateParams")
  fun createDialog(context: Context, list: List<SheetItem>?, listener: BaseQuickAdapter.OnItemClickListener? = null ): BottomSheetDialog? {
    // A null or empty list returns null, which also protects the list[0] reads below, so callers
    // must handle a null dialog.
    if (list == null || list.isEmpty()) {
      return null
    }
    val dialog = BottomSheetDialog(context, R.style.BottomSheetDialogStyle)
    // 获取root视图
    val dialogView = LayoutInflater.from(context).inflate(R.layout.common_layout_bottom_sheet_choose, null)
    // 内容列表设置
    val recyclerView = dialogView.findViewById<RecyclerView>(R.id.recycler_view)
    recyclerView.addItemDecoration(
      HorizontalDividerItemDecoration.Builder(context)
        .colorResId(R.color.base_core_color_f2)
        .sizeResId(R.dimen.base_core_divider_height).build()
    )
    // 取消按钮
    val tvCancel = dialogView.findViewById<TextView>(R.id.tv_cancel_btn)
    // For a list whose first item has testSize 15f, the cancel text is 15sp whatever sizes the
    // other items use.
    tvCancel.textSize = list[0].testSize
    if(list[0].medium){
      tvCancel.medium()
    }else{
      tvCancel.normal()
    }
    // 列表项的适配器 和 数据
    val mAdapter = ChooseAdapter(list)
    // With no listener, tapping a row does nothing, and the sheet stays open until cancel is
    // pressed or the dialog is dismissed another way.
    if (listener != null) {
      mAdapter.onItemClickListener = listener
    }
    // 点击取消按钮关闭弹窗
    tvCancel.onClick {
      dismissDialog(dialog)
    }
    // 初始化列表
    RecyclerViewHelper.initRecyclerViewV(context, recyclerView, mAdapter)
    // 绑定root视图
    dialog.setContentView(dialogView)
    // 添加动画效果
    dialog.setDismissWithAnimation(true)
    // 设置背景
    val dialogWindow = dialog.window
    // This runs after setContentView, which places the content inside the design_bottom_sheet
    // container; making that container transparent lets the inflated layout's own background show.
    dialogWindow?.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundColor(Color.TRANSPARENT)
    return dialog
  }
}
