/*
 * Binds each SheetItem to one row of the bottom-sheet list. The row's text, color, size and weight
 * come from the item, and a divider line shows under every row except the last.
 */
package com.pelnevik.building.common.utils.choose

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.R
import com.pelnevik.building.common.ext.medium
import com.pelnevik.building.common.ext.normal

class ChooseAdapter(data: List<SheetItem>?) :
  BaseQuickAdapter<SheetItem, BaseViewHolder>(R.layout.common_layout_item_bottom_sheet_choose, data) {

  override fun convert(helper: BaseViewHolder, item: SheetItem) {
    // 内容
    val textView = helper.getView<TextView>(R.id.tv_title)
    textView.text = item.content
    textView.setTextColor(item.color)
    textView.textSize = item.testSize

    if(item.medium){
      textView.medium()
    }else{
      textView.normal()
    }
    // 分割线
    helper.setVisible(R.id.v_line, helper.bindingAdapterPosition < mData.size -1)

  }
}
