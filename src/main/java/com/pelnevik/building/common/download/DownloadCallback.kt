/*
 * Receives one download's events, each tagged with the id DownloadManager.add returned; totalBytes
 * is -1 when the server sends no length.
 */
package com.pelnevik.building.common.download

/**
 * 下载回调，均在主线程回调
 */
interface DownloadCallback {
    fun onStart(downloadId: Int, totalBytes: Long)
    fun onRetry(downloadId: Int)
    fun onProgress(downloadId: Int, bytesWritten: Long, totalBytes: Long)
    fun onSuccess(downloadId: Int, filepath: String)
    fun onFailure(downloadId: Int, statusCode: Int, errMsg: String?)
}
