package com.pelnevik.building.common.download

import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.sun.net.httpserver.HttpServer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.TimeUnit

/** The payroll downloads: a file is saved under the cache's downloader folder, failures retry. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadManagerTest {
    private lateinit var server: HttpServer
    private lateinit var manager: DownloadManager
    private val events = mutableListOf<String>()
    private var savedPath: String? = null

    private val callback = object : DownloadCallback {
        override fun onStart(downloadId: Int, totalBytes: Long) { events.add("start:$totalBytes") }
        override fun onRetry(downloadId: Int) { events.add("retry") }
        override fun onProgress(downloadId: Int, bytesWritten: Long, totalBytes: Long) {}
        override fun onSuccess(downloadId: Int, filepath: String) { savedPath = filepath; events.add("success") }
        override fun onFailure(downloadId: Int, statusCode: Int, errMsg: String?) { events.add("failure:$statusCode") }
    }

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/files/payroll.pdf") { exchange ->
            val body = "%PDF-1.4 payroll".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.createContext("/missing.pdf") { exchange ->
            exchange.sendResponseHeaders(404, -1)
            exchange.close()
        }
        server.start()
        manager = DownloadManager.Builder().context(RuntimeEnvironment.getApplication())
            .downloader(OkHttpDownloader.create(OkHttpClient()))
            .threadPoolSize(1)
            .privateDirectory(true)
            .build()
    }

    @After
    fun tearDown() {
        manager.release()
        server.stop(0)
    }

    private fun request(path: String, saveName: String?) = DownloadRequest.Builder()
        .url("http://127.0.0.1:${server.address.port}$path")
        .saveName(saveName)
        .downloadCallback(callback)
        .retryTime(1)
        .retryInterval(10, TimeUnit.MILLISECONDS)
        .progressInterval(500, TimeUnit.MILLISECONDS)
        .priority(Priority.NORMAL)
        .relativeDirectory(File.separator + "downloader")
        .build()

    private fun awaitEnd(id: Int) {
        val deadline = System.currentTimeMillis() + 30_000
        while (manager.isDownloading(id) && System.currentTimeMillis() < deadline) Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun fileIsSavedUnderTheUrlNameInTheCacheDownloaderFolder() {
        val id = manager.add(request("/files/payroll.pdf?AccessKeyId=k", null))
        awaitEnd(id)
        assertEquals(listOf("start:16", "success"), events)
        val file = File(savedPath!!)
        assertEquals(File(RuntimeEnvironment.getApplication().cacheDir, "downloader/payroll.pdf"), file)
        assertEquals("%PDF-1.4 payroll", file.readText())
    }

    @Test
    fun httpErrorIsRetriedThenReportedWithItsStatus() {
        val id = manager.add(request("/missing.pdf", "m.pdf"))
        awaitEnd(id)
        assertEquals(listOf("retry", "failure:404"), events)
        assertFalse(manager.isDownloading(id))
    }
}
