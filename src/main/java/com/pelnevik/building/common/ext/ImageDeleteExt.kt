/*
 * Removes one picture from an image grid and keeps an add placeholder at the tail.
 */
package com.pelnevik.building.common.ext

import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.data.protocol.FileMaterial

/**
 * 删除图片；末尾不是添加占位项时补回一个
 */
fun BaseQuickAdapter<FileMaterial, *>.onImageDelete(position: Int) {
    data.removeAt(position)
    val last = data.lastOrNull()
    // The last item counts as the placeholder only when it has neither uri nor path; an emptied
    // list also gets one.
    if (last == null || last.uri != null || !last.path.isNullOrEmpty()) {
        data.add(FileMaterial())
    }
    notifyDataSetChanged()
}

@JvmName("onImageDeleteOf")
fun onImageDelete(adapter: BaseQuickAdapter<FileMaterial, *>, position: Int) = adapter.onImageDelete(position)
