/*
 * Banner model; Gson reads appType, originalId and appPath into type, userName and path next to
 * the image and redirect URLs.
 */
package com.pelnevik.building.home.data.protocol

import com.google.gson.annotations.SerializedName

data class BannerItem(
    val redirectUrl: String? = null,
    val imageUrl: String? = null,
    @SerializedName("appType") val type: Int? = null,
    @SerializedName("originalId") val userName: String? = null,
    @SerializedName("appPath") val path: String? = null
)
