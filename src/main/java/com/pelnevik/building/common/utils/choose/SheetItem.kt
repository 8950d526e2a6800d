package com.pelnevik.building.common.utils.choose

import android.graphics.Color

/**
 * 底部弹窗列表 的数据结构
 */
data class SheetItem(

  /** 内容 */
  val content: String? = null,
  /** 文本颜色 */
  val color: Int = Color.BLACK,
  /** 文本大小 */
  val testSize: Float = 17f,
  //中等加粗
  val medium: Boolean = true
)
