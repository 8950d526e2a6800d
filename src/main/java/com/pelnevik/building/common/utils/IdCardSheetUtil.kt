/*
 * Builds bottom-sheet dialogs that offer either photo sources for an ID card or sources for an
 * attachment. Each row is a SheetItem handed to BottomChooseUtil.createDialog along with a click
 * listener. The listener reads the tapped row back from the adapter and picks the callback by
 * comparing its content text. Because of that, the labels in each list and the strings in the when
 * branches must stay exactly identical.
 */
package com.pelnevik.building.common.utils

import android.content.Context
import com.pelnevik.building.common.utils.choose.BottomChooseUtil
import com.pelnevik.building.common.utils.choose.SheetItem
import com.google.android.material.bottomsheet.BottomSheetDialog

//上传身份证正反面底部弹窗
object IdCardSheetUtil {

    /**
     * 创建选择界面
     * @param context Context
     * @param onIdCamera () -> Unit 身份证拍照
     * @param onAlbum () -> Unit 从相册选择图片
     * @return BottomSheetDialog
     */
    fun createSheet(
        context: Context,
        onIdCamera: () -> Unit = {},
        onAlbum: () -> Unit = {},
    ): BottomSheetDialog? {
        //创建数据
        val sheetList = mutableListOf(
            SheetItem(
                "拍照", testSize = 15.6f, medium = false
            ),
            SheetItem("从手机相册选择", testSize = 15.6f, medium = false),
        )
        //创建弹窗
        return BottomChooseUtil.createDialog(context, sheetList) { adapter, _, position ->
            val sheet = adapter.getItem(position) as SheetItem
            // If a label changes in only one place, its row does nothing when tapped, since this
            // when has no else branch.
            when (sheet.content) {
                "拍照" -> onIdCamera.invoke()//拍照
                "从手机相册选择" -> onAlbum.invoke()//从相册选择
            }
        }
    }

    /**
     * 创建上传身份证附件界面
     * @param context Context
     * @param onFile () -> Unit 文件：pdf
     * @param onAlbum () -> Unit 相册：最多选择5张图片生成pdf
     * @param showPreview 是否显示预览项
     * @param onPreview () -> Unit 预览
     * @return BottomSheetDialog
     */
    fun createAttachmentSheet(
        context: Context,
        onFile: () -> Unit,
        onAlbum: () -> Unit,
        showPreview: Boolean = false,
        onPreview: () -> Unit,
    ): BottomSheetDialog? {
        //创建数据
        val sheetList = mutableListOf(
            SheetItem("文件：pdf格式", testSize = 15.6f, medium = false),
            SheetItem("相册：最多选择5张图片生成pdf", testSize = 15.6f, medium = false)
        )
        // The preview row is appended last and only when showPreview is true; its branch below
        // simply never matches when the row is absent.
        if (showPreview) sheetList.add(SheetItem("预览", testSize = 15.6f, medium = false))
        //创建弹窗
        return BottomChooseUtil.createDialog(context, sheetList) { adapter, _, position ->
            val sheet = adapter.getItem(position) as SheetItem
            // The PDF file row calls onFile, the five-image album row calls onAlbum, and the
            // preview row calls onPreview.
            when (sheet.content) {
                "文件：pdf格式" -> onFile.invoke()
                "相册：最多选择5张图片生成pdf" -> onAlbum.invoke()
                "预览" -> onPreview.invoke()
            }
        }
    }
}
