/*
 * Builds bottom choice sheets for minutes and for meetings through BottomChooseUtil and maps the
 * tapped row to one of two callbacks.
 */
package com.pelnevik.building.conference.util

import android.content.Context
import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.utils.choose.BottomChooseUtil
import com.pelnevik.building.common.utils.choose.SheetItem
import com.google.android.material.bottomsheet.BottomSheetDialog

object BottomSheet {
    fun createMinutesSheet(
        context: Context, onModify:()->Unit = {}, onDelete:()->Unit = {}
    ) : BottomSheetDialog? {
        val list = mutableListOf(
            SheetItem("编辑纪要", Color.rgb(0, 113, 247)),
            SheetItem("删除纪要", Color.rgb(255, 56, 56))
        )
        return BottomChooseUtil.createDialog(context,list){ adapter, _, position ->
            val selectItem = adapter.getItem(position) as SheetItem
            // Rows are told apart by their text: only the edit label calls onModify, and any other
            // row calls onDelete, so a label renamed in the list must be renamed here too.
            if ("编辑纪要" == selectItem.content){
                onModify()
            }else{
                onDelete()
            }

        }
    }

        /**
         * State 1 offers modify and delete, and state 3 offers delete only. Any other state
         * returns null without building a dialog, so callers must handle null.
         */
        fun createSheet(
        context: Context, state: Int, onModify:()->Unit = {}, onDelete:()->Unit = {}
    ) : BottomSheetDialog? {
        val list = when(state){
            1 -> mutableListOf(
                SheetItem("修改会议", Color.rgb(0, 113, 247)),
                SheetItem("删除会议", Color.rgb(255, 56, 56))
            )
            3 -> mutableListOf(
                SheetItem("删除会议", Color.rgb(255, 56, 56))
            )
            else -> return null
        }
        return BottomChooseUtil.createDialog(context,list){ adapter, _, position ->
            val selectItem = adapter.getItem(position) as SheetItem
            if ("修改会议" == selectItem.content){
                onModify()
            }else{
                onDelete()
            }

        }
    }
}
