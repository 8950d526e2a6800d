/*
 * Runs download requests on a fixed thread pool, one Task per request, kept under an increasing id
 * in a concurrent map while queued or running. Each task streams the response into a file under
 * the cache or public Download directory. A failed attempt is retried up to the request's limit
 * after a sleep, and callbacks are posted to the main looper and dropped once the task is
 * cancelled. cancel and release remove tasks and cancel their calls, and after release add refuses
 * new work. copyToPublicDownloadDir copies a finished file separately, through MediaStore or the
 * legacy public directory.
 */
package com.pelnevik.building.common.download

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import com.pelnevik.building.common.ext.fileName
import okhttp3.Call
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * 下载管理：任务在线程池中执行，失败按请求的次数与间隔重试，回调切到主线程。
 * 私有目录为应用缓存目录，公有目录为系统 Download 目录。
 */
class DownloadManager private constructor(builder: Builder) {
    /**
     * The application context is stored in place of whatever context was passed. context and
     * downloader must both be set on the builder, or this throws NullPointerException.
     */
    private val context: Context = builder.context!!.applicationContext
    private val downloader: OkHttpDownloader = builder.downloader!!
    private val privateDirectory = builder.privateDirectory
    private val logger = builder.logger
    /**
     * The default pool size is 1, so tasks then run one after another in the order added.
     */
    private val executor: ExecutorService = Executors.newFixedThreadPool(builder.threadPoolSize)
    private val handler = Handler(Looper.getMainLooper())
    /**
     * incrementAndGet runs before use, so ids start at 1 and -1 stays free as add's refusal value.
     */
    private val nextId = AtomicInteger()
    private val tasks = ConcurrentHashMap<Int, Task>()

    /**
     * Volatile so a release on one thread is seen by add on another.
     */
    @Volatile
    private var released = false

    /**
     * 添加下载任务，返回任务 id；已释放或 url 为空时返回 -1
     */
    fun add(request: DownloadRequest): Int {
        if (released || request.url.isEmpty()) return -1
        val id = nextId.incrementAndGet()
        val task = Task(id, request)
        // Stored before execute, so isDownloading is true as soon as add returns and cancel can
        // find the task before it starts.
        tasks[id] = task
        executor.execute(task)
        return id
    }

    fun isDownloading(downloadId: Int): Boolean = tasks.containsKey(downloadId)

    fun cancel(downloadId: Int) {
        // remove returns null for unknown or finished ids, so cancel does nothing for them.
        tasks.remove(downloadId)?.cancel()
    }

    fun release() {
        released = true
        tasks.values.forEach { it.cancel() }
        tasks.clear()
        // shutdownNow interrupts running workers, which ends a retry sleep, and drops queued tasks
        // that never started.
        executor.shutdownNow()
    }

    /**
     * 将下载的文件复制到系统公共 Download 目录，返回是否成功
     */
    fun copyToPublicDownloadDir(filepath: String): Boolean {
        val source = File(filepath)
        if (!source.isFile) return false
        return try {
            // From Android 10 on the file goes through a new MediaStore Downloads entry; older
            // versions write straight into the public directory and overwrite a file of the same
            // name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.Downloads.DISPLAY_NAME, source.name)
                    put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                }
                // A null uri or stream means the entry could not be opened, and the copy reports
                // false.
                val uri = context.contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
                    ?: return false
                val output = context.contentResolver.openOutputStream(uri) ?: return false
                output.use { out -> source.inputStream().use { it.copyTo(out) } }
            } else {
                @Suppress("DEPRECATION")
                val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                dir.mkdirs()
                source.copyTo(File(dir, source.name), overwrite = true)
            }
            true
        } catch (e: Exception) {
            log("copy to public download dir failed: ${e.message}")
            false
        }
    }

    /**
     * privateDirectory true, the builder default, selects the app cache directory.
     */
    private fun rootDirectory(): File = if (privateDirectory) {
        context.cacheDir
    } else {
        @Suppress("DEPRECATION")
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
    }

    private fun log(message: String) {
        logger?.invoke(message)
    }

    private inner class Task(val id: Int, val request: DownloadRequest) : Runnable {
        @Volatile
        private var cancelled = false

        @Volatile
        private var call: Call? = null
        /**
         * HTTP code of the last attempt, or -1 if no response arrived; it is handed to onFailure.
         */
        private var statusCode = -1

        fun cancel() {
            cancelled = true
            // Cancelling the OkHttp call makes a blocked execute or read throw, and run then stops
            // because cancelled is already set.
            call?.cancel()
        }

        override fun run() {
            val dir = File(rootDirectory(), request.relativeDirectory)
            dir.mkdirs()
            // Without saveName the file name is taken from the url.
            val file = File(dir, request.saveName ?: request.url.fileName(true))
            var retried = 0
            // retryTime 2 allows three attempts: the first two failures each post onRetry and
            // sleep retryIntervalMillis, and the third posts onFailure with the last status code.
            while (!cancelled) {
                try {
                    download(file)
                    log("download $id success: ${file.absolutePath}")
                    deliver { it.onSuccess(id, file.absolutePath) }
                    break
                } catch (e: Exception) {
                    // A failure caused by cancel is neither retried nor reported.
                    if (cancelled) break
                    if (retried < request.retryTime) {
                        retried++
                        log("download $id retry $retried: ${e.message}")
                        deliver { it.onRetry(id) }
                        try {
                            Thread.sleep(request.retryIntervalMillis)
                        } catch (interrupted: InterruptedException) {
                            // The interrupt comes from release's shutdownNow and ends the task
                            // with no failure callback.
                            break
                        }
                    } else {
                        log("download $id failed: ${e.message}")
                        val code = statusCode
                        deliver { it.onFailure(id, code, e.message) }
                        break
                    }
                }
            }
            // The two-argument remove deletes the entry only if it still maps to this task, so an
            // entry already removed by cancel is left alone.
            tasks.remove(id, this)
        }

        private fun download(file: File) {
            val newCall = downloader.newCall(request.url)
            call = newCall
            // use closes the response and its body even when an exception leaves the block.
            newCall.execute().use { response ->
                statusCode = response.code
                // A non-2xx response throws so it takes the same retry path as a network error.
                if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                val body = response.body ?: throw IOException("empty body")
                // contentLength is -1 when the server sends no length, and that value reaches
                // onStart and onProgress unchanged.
                val total = body.contentLength()
                deliver { it.onStart(id, total) }
                var written = 0L
                var lastProgress = SystemClock.elapsedRealtime()
                body.byteStream().use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            // Checked after each read, so a cancel stops writing within one
                            // 8192-byte buffer.
                            if (cancelled) throw IOException("cancelled")
                            output.write(buffer, 0, read)
                            written += read
                            val now = SystemClock.elapsedRealtime()
                            // Throttles progress: with progressIntervalMillis 500 at most one
                            // update is posted per 500 ms, the first one 500 ms after the transfer
                            // starts; with 0 one is posted after every buffer.
                            if (now - lastProgress >= request.progressIntervalMillis) {
                                lastProgress = now
                                // Copied to a val so the posted lambda reports this moment's
                                // count, not a later one.
                                val bytes = written
                                deliver { it.onProgress(id, bytes, total) }
                            }
                        }
                    }
                }
                val bytes = written
                // A final update follows the end of the stream, so listeners see the full byte
                // count even when the last throttled update came earlier.
                deliver { it.onProgress(id, bytes, total) }
            }
        }

        /**
         * No callback means nothing is posted. The cancelled check runs on the main thread at
         * delivery time, so events queued before a cancel are dropped as well.
         */
        private fun deliver(action: (DownloadCallback) -> Unit) {
            val callback = request.callback ?: return
            handler.post { if (!cancelled) action(callback) }
        }
    }

    class Builder {
        internal var context: Context? = null
        internal var downloader: OkHttpDownloader? = null
        internal var threadPoolSize = 1
        internal var privateDirectory = true
        internal var logger: ((String) -> Unit)? = null

        fun context(context: Context) = apply { this.context = context }
        fun downloader(downloader: OkHttpDownloader) = apply { this.downloader = downloader }
        fun threadPoolSize(size: Int) = apply { threadPoolSize = size }
        fun privateDirectory(privateDirectory: Boolean) = apply { this.privateDirectory = privateDirectory }
        fun logger(logger: (String) -> Unit) = apply { this.logger = logger }
        fun build() = DownloadManager(this)
    }
}
