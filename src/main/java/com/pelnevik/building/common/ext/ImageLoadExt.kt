/*
 * Glide helpers for ImageView: load and loadRound pass their URL through model(), while loadImage
 * loads a Uri directly.
 */
package com.pelnevik.building.common.ext

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * http 地址按去掉签名的 key 缓存，其余（本地路径、空）原样加载
 */
private fun model(url: String?): Any? = if (url?.startsWith("http") == true) ObsGlideUrl(url) else url

fun ImageView.load(url: String?, @DrawableRes placeHolder: Int = 0) {
    // The same drawable is shown while loading and again if loading fails.
    Glide.with(this).load(model(url)).placeholder(placeHolder).error(placeHolder).into(this)
}

fun ImageView.loadImage(context: Context, uri: Uri?) {
    // Loads from the given context rather than the view, with no placeholder and no URL mapping.
    Glide.with(context).load(uri).into(this)
}

/**
 * 居中裁剪并按 radius（px）圆角加载，radius 为 0 时不做圆角
 */
fun ImageView.loadRound(url: String?, radius: Int, @DrawableRes placeHolder: Int = 0) {
    val request = Glide.with(this).load(model(url)).placeholder(placeHolder).error(placeHolder)
    // CenterCrop runs before RoundedCorners so the corners are cut on the cropped image; a
    // negative radius also takes the plain branch.
    if (radius > 0) {
        request.transform(CenterCrop(), RoundedCorners(radius)).into(this)
    } else {
        request.centerCrop().into(this)
    }
}

@JvmName("loadRoundInto")
fun loadRound(imageView: ImageView, url: String?, radius: Int, @DrawableRes placeHolder: Int = 0) =
    imageView.loadRound(url, radius, placeHolder)
