package com.dortanor.base.imageloader

import android.net.Uri
import android.widget.ImageView

/**
 * One image to show: its source (uri before url), the target view and a corner radius in px.
 */
class ImageLoader private constructor(builder: Builder) {
    val url: String? = builder.url

    val uri: Uri? = builder.uri

    val radius: Int = builder.radius

    val imgView: ImageView? = builder.imgView

    class Builder {
        internal var url: String? = null
        internal var uri: Uri? = null
        internal var radius: Int = 0
        internal var imgView: ImageView? = null

        fun url(url: String?) = apply { this.url = url }

        fun uri(uri: Uri?) = apply { this.uri = uri }

        fun radius(radius: Int) = apply { this.radius = radius }

        fun imgView(imgView: ImageView) = apply { this.imgView = imgView }

        fun build() = ImageLoader(this)
    }
}
