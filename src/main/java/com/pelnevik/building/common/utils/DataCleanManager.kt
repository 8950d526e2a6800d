/*
 * Empties the app cache directories and removes WebView cache data; every directory delete goes
 * through deleteDir.
 */
package com.pelnevik.building.common.utils

import android.content.Context
import java.io.File

/**
 * 缓存清理
 */
object DataCleanManager {

    /**
     * 删除文件或整个目录，返回是否已不存在
     */
    @JvmStatic
    fun deleteDir(dir: File?): Boolean {
        if (dir == null || !dir.exists()) return true
        // deleteRecursively can leave part of a tree behind, and in that case it returns false.
        return dir.deleteRecursively()
    }

    /**
     * 清除内部与外部缓存目录中的内容
     */
    @JvmStatic
    fun clearAllCache(context: Context) {
        // Only the children are deleted, so the cache directories remain; externalCacheDir is null
        // when external storage is unavailable.
        context.cacheDir.listFiles()?.forEach { deleteDir(it) }
        context.externalCacheDir?.listFiles()?.forEach { deleteDir(it) }
    }

    /**
     * 清除 WebView 的缓存数据库与缓存目录
     */
    @JvmStatic
    fun clearWebCache(context: Context) {
        context.deleteDatabase("webview.db")
        context.deleteDatabase("webviewCache.db")
        deleteDir(File(context.cacheDir, "WebView"))
        deleteDir(File(context.cacheDir, "org.chromium.android_webview"))
    }
}
