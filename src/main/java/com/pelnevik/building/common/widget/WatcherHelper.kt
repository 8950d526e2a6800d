package com.pelnevik.building.common.widget

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dortanor.base.core.widgets.imagewatcher.ImageWatcherHelper
import com.pelnevik.building.common.data.protocol.FileMaterial
import java.io.File

/**
 * Opens the full-screen image preview for one picture, a row of pictures or a list's pictures,
 * starting at the one tapped.
 */
object WatcherHelper {

    fun init(context: Context): ImageWatcherHelper =
        ImageWatcherHelper.with(context as Activity) { ctx, uri, imageView ->
            Glide.with(ctx).load(uri).into(imageView)
        }

    fun easyShow(helper: ImageWatcherHelper, imageView: ImageView, url: String) {
        helper.show(listOf(Uri.parse(url)), 0)
    }

    fun easyShow(helper: ImageWatcherHelper, imageView: ImageView, uri: Uri?) {
        if (uri != null) helper.show(listOf(uri), 0)
    }

    fun easyShow(helper: ImageWatcherHelper, imageList: List<ImageView>, url: List<String>, index: Int) {
        helper.show(url.map { Uri.parse(it) }, index)
    }

    fun easyShow(helper: ImageWatcherHelper, adapter: BaseQuickAdapter<*, *>, data: List<String>, viewId: Int, position: Int) {
        helper.show(data.map { Uri.parse(it) }, position)
    }

    /** Items without a picture (the add button) are left out of the preview. */
    fun easyShowUri(helper: ImageWatcherHelper, adapter: BaseQuickAdapter<*, *>, data: List<FileMaterial>, viewId: Int, position: Int) {
        val uris = data.map { it.uri ?: it.path?.let { path -> Uri.fromFile(File(path)) } }
        val index = uris.take(position).count { it != null }
        helper.show(uris.filterNotNull(), index)
    }
}
