/*
 * Glide URL whose cache key drops the AccessKeyId query, so differently signed links to one file
 * share one cache entry.
 */
package com.pelnevik.building.common.ext

import com.bumptech.glide.load.model.GlideUrl

class ObsGlideUrl @JvmOverloads constructor(val url: String? = "") : GlideUrl(url) {

    override fun getCacheKey(): String {
        return stripAccessKey()
    }

    /***
     * 去除 url 中的 accessKeyId 部分
     */
    private fun stripAccessKey(): String {
        return ObsUrlUtil.clear(url)
    }
}
