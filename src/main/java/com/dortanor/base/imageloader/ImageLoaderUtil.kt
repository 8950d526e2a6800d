/*
 * Turns an ImageLoader request into a Glide load, through a single lazily created instance.
 */
package com.dortanor.base.imageloader

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/** Loads ImageLoader requests with Glide. */
class ImageLoaderUtil private constructor() {

    fun displayImage(context: Context, loader: ImageLoader) {
        // Without a target view the call does nothing.
        val view = loader.imgView ?: return
        // The uri is used in preference to the url when both are set.
        val request = Glide.with(context).load(loader.uri ?: loader.url)
        // A radius above zero crops the image to fill the view and then rounds its corners by that
        // many px; zero or less loads it untransformed.
        if (loader.radius > 0) {
            request.transform(CenterCrop(), RoundedCorners(loader.radius)).into(view)
        } else {
            request.into(view)
        }
    }

    /** Cancels a pending load into the view and empties it. */
    fun clear(context: Context, imageView: ImageView) {
        Glide.with(context).clear(imageView)
    }

    companion object {
        private val util by lazy { ImageLoaderUtil() }

        @JvmStatic
        fun getInstance(): ImageLoaderUtil = util
    }
}
