/*
 * Immutable download settings copied from a Builder and read by DownloadManager's tasks. Intervals
 * are stored in milliseconds, converted from whatever TimeUnit they were set in.
 */
package com.pelnevik.building.common.download

import java.util.concurrent.TimeUnit

/**
 * 下载请求：saveName 为空时取 url 中的文件名，文件保存在下载根目录下的 relativeDirectory 中
 */
class DownloadRequest private constructor(builder: Builder) {
    /**
     * The builder's default empty url makes DownloadManager.add refuse the request and return -1.
     */
    val url: String = builder.url
    val saveName: String? = builder.saveName
    val callback: DownloadCallback? = builder.callback
    /**
     * Extra attempts after the first failure, so 0 means a single attempt.
     */
    val retryTime: Int = builder.retryTime
    val retryIntervalMillis: Long = builder.retryIntervalMillis
    val progressIntervalMillis: Long = builder.progressIntervalMillis
    val priority: Priority = builder.priority
    val relativeDirectory: String = builder.relativeDirectory

    class Builder {
        internal var url: String = ""
        internal var saveName: String? = null
        internal var callback: DownloadCallback? = null
        internal var retryTime = 0
        /**
         * Both intervals default to 0: retries follow at once, and progress is posted after every
         * buffer read.
         */
        internal var retryIntervalMillis = 0L
        internal var progressIntervalMillis = 0L
        internal var priority = Priority.NORMAL
        internal var relativeDirectory = ""

        fun url(url: String) = apply { this.url = url }
        fun saveName(saveName: String?) = apply { this.saveName = saveName }
        fun downloadCallback(callback: DownloadCallback) = apply { this.callback = callback }
        fun retryTime(retryTime: Int) = apply { this.retryTime = retryTime }
        /**
         * For example, retryInterval(2, TimeUnit.SECONDS) stores 2000.
         */
        fun retryInterval(interval: Long, unit: TimeUnit) = apply { retryIntervalMillis = unit.toMillis(interval) }
        fun progressInterval(interval: Long, unit: TimeUnit) = apply { progressIntervalMillis = unit.toMillis(interval) }
        fun priority(priority: Priority) = apply { this.priority = priority }
        fun relativeDirectory(directory: String) = apply { relativeDirectory = directory }
        fun build() = DownloadRequest(this)
    }
}
