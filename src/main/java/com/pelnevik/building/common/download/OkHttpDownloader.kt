/*
 * Holds one OkHttpClient and turns a URL into a GET Call that is built but not run, so the caller
 * decides whether to execute or enqueue it.
 */
package com.pelnevik.building.common.download

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 基于 OkHttp 的下载器
 */
class OkHttpDownloader private constructor(private val client: OkHttpClient) {

    internal fun newCall(url: String): Call = client.newCall(Request.Builder().url(url).build())

    companion object {
        @JvmStatic
        fun create(client: OkHttpClient): OkHttpDownloader = OkHttpDownloader(client)
    }
}
