/*
 * Acts as the image loader for the EasyPhotos picker, with each method delegating to Glide and
 * turning off Glide's animation. The single shared object is reached through instance.
 */
package com.pelnevik.building.common.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.huantansheng.easyphotos.engine.ImageEngine

//图片加载类单例实现
class GlideEngine private constructor() : ImageEngine {
    override fun getCacheBitmap(
        context: Context,
        uri: Uri,
        width: Int,
        height: Int
    ): Bitmap {
        // submit(...).get() blocks until the bitmap is decoded, so this call has to run off the
        // main thread.
        return Glide
            .with(context)
            .asBitmap()
            .load(uri)
            .dontAnimate()
            .submit(width, height)
            .get()
    }

    override fun loadGif(context: Context, gifUri: Uri, imageView: ImageView) {
        Glide.with(context).asGif().load(gifUri)
            .transition(DrawableTransitionOptions.withCrossFade()).dontAnimate()
            .into(imageView)
    }

    override fun loadGifAsBitmap(context: Context, gifUri: Uri, imageView: ImageView) {
        // Loading a GIF through asBitmap shows only its first frame, as a still image.
        Glide.with(context).asBitmap().load(gifUri).dontAnimate().into(imageView)
    }

    override fun loadPhoto(context: Context, uri: Uri, imageView: ImageView) {
        Glide.with(context).load(uri).transition(DrawableTransitionOptions.withCrossFade())
            .dontAnimate().into(imageView)
    }

    companion object {
        val instance: GlideEngine = GlideEngineHolder.holder
    }

    /**
     * The JVM initializes this holder object only once, which gives a single GlideEngine.
     */
    private object GlideEngineHolder {
        val holder = GlideEngine()
    }
}
