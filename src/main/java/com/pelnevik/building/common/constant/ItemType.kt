package com.pelnevik.building.common.constant

/**
 * Item kinds shown in one list; each value must stay distinct.
 */
object ItemType {
    const val INDEX = 0     // menuBar
    const val ITEM = 1      // menu item
    const val INFO = 2      // 个人信息
    const val EMPTY = 3     // 空状态
}
