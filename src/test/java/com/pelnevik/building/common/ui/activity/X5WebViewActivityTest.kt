package com.pelnevik.building.common.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.dortanor.base.core.rx.RxBus
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.pelnevik.building.BackendTest
import com.pelnevik.building.R
import com.pelnevik.building.common.bridge.event.BaseJsEvent
import com.pelnevik.building.common.bridge.event.JsEvent
import com.pelnevik.building.common.bridge.protocol.AudioData
import com.pelnevik.building.common.bridge.protocol.MediaData
import androidx.core.content.FileProvider
import com.pelnevik.building.common.constant.Constants
import com.pelnevik.building.common.constant.RequestCodes
import com.pelnevik.building.common.utils.ObsUploadTest
import com.pelnevik.building.common.utils.SDCardUtil
import com.pelnevik.building.common.webview.widgets.WebViewProgressBar
import com.pelnevik.building.common.webview.widgets.X5WebView
import com.pelnevik.building.ui.activity.LoginActivityTest.Companion.waitFor
import com.pelnevik.building.ui.activity.MainActivityTest.Companion.loginAs
import com.tencent.smtt.sdk.WebView
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView
import org.robolectric.Shadows.shadowOf
import java.io.File

/** COM-WEB and the JS bridge jobs COM-JS-WINDOW, COM-JS-QR, COM-JS-MEDIA, COM-JS-INFO on the web screen. */
@RunWith(RobolectricTestRunner::class)
class X5WebViewActivityTest : BackendTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    private val screens = mutableListOf<ActivityController<X5WebViewActivity>>()

    /** The bus outlives the test's application, so the screens go as a user leaves them. */
    @After
    fun closeScreens() = screens.forEach { it.pause().stop().destroy() }

    /** FileProvider keeps its roots in a static cache, which Robolectric carries over from an earlier test's application. */
    @Before
    fun forgetFileProviderRoots() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** Opens a page the way the app's 17 callers do, from a screen of a logged-in user. */
    private fun open(url: String, title: String? = null): X5WebViewActivity {
        loginAs("13800000001")
        val from = Robolectric.buildActivity(com.pelnevik.building.ui.activity.AboutActivity::class.java).setup().get()
        X5WebViewActivity.start(from, url, title)
        val intent = shadowOf(from).nextStartedActivity
        return Robolectric.buildActivity(X5WebViewActivity::class.java, intent).setup().also { screens.add(it) }.get()
    }

    private fun post(code: Long, params: Any?, replies: MutableList<String?>) {
        RxBus.post(BaseJsEvent(code, JsEvent(params) { replies.add(it) }))
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun servedPageLoadsAndItsTitleShows() {
        val url = backend.url() + "h5/safety-month"
        val web = open(url)
        val webView = web.findViewById<X5WebView>(R.id.wv_content)
        assertEquals(url, webView.url)

        // The web engine's part, which Robolectric does not play: fetch the page, report its title and progress.
        val html = OkHttpClient().newCall(Request.Builder().url(webView.url).build()).execute().use { it.body!!.string() }
        val pageTitle = Regex("<title>(.*)</title>").find(html)!!.groupValues[1]
        val chrome = shadowOf(webView.view as android.webkit.WebView).webChromeClient
        chrome?.onReceivedTitle(webView.view as android.webkit.WebView, pageTitle)
        assertEquals(backend.store().find("commonPages", "path", "safety-month")["title"].asString,
            web.findViewById<TextView>(R.id.toolbar_title).text.toString())
    }

    @Test
    fun windowEventOpensANewPageAndRepliesWithItsUrl() {
        val web = open(backend.url() + "h5/safety-month")
        val replies = mutableListOf<String?>()
        val next = backend.url() + "h5/ai-assistant"
        post(268439809L, next, replies)

        val started = shadowOf(web).nextStartedActivity
        assertEquals(X5WebViewActivity::class.java.name, started.component!!.className)
        assertEquals(next, started.getStringExtra("URL"))
        val reply = JSONObject(replies.single()!!)
        assertEquals("0", reply.getString("code"))
        assertEquals(next, reply.getString("data"))
    }

    @Test
    fun qrScanEventIsAnsweredWithTheCodesRefusal() {
        open(backend.url() + "h5/safety-month")
        val replies = mutableListOf<String?>()
        post(268439812L, null, replies)

        val reply = JSONObject(replies.single()!!)
        assertEquals("-1", reply.getString("code"))
        assertEquals("暂不支持扫码", reply.getString("message"))
    }

    @Test
    fun pickedVideoIsUploadedAndItsUrlGoesBackToThePage() {
        ObsUploadTest.pointObsAt(backend)
        val web = open(backend.url() + "h5/safety-month")
        val replies = mutableListOf<String?>()
        post(268439811L, MediaData(type = "video", count = 1), replies)

        val picker = shadowOf(web).nextStartedActivityForResult
        assertEquals(RequestCodes.VIDEO_PICKER, picker.requestCode)
        // The picker's part: the user picked a clip, handed over through the app's file provider (COM-FILEPROVIDER).
        val clip = File(app.cacheDir, "clip.mov").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        val uri = FileProvider.getUriForFile(app, Constants.APP_FILE_PROVIDER, clip)
        assertEquals("content://com.pelnevik.building.fileprovider/cache/clip.mov", uri.toString())
        val picked = Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", arrayListOf(Photo(clip.name, uri, clip.path)))
        shadowOf(web).receiveResult(picker.intent, Activity.RESULT_OK, picked)

        waitFor { replies.isNotEmpty() || org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null }
        assertEquals(null, org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        val reply = JSONObject(replies.single()!!)
        assertEquals("0", reply.getString("code"))
        val stored = backend.store().where("commonObjects") { true }.single()
        assertEquals(2048, stored["size"].asInt)
        assertTrue(reply.getJSONObject("data").getString("url").contains(stored["key"].asString + "?"))
    }

    @Test
    fun cancelledPickIsAnsweredAsNotChosen() {
        val web = open(backend.url() + "h5/safety-month")
        val replies = mutableListOf<String?>()
        post(268439811L, MediaData(type = "image", count = 3), replies)

        val picker = shadowOf(web).nextStartedActivityForResult
        assertEquals(RequestCodes.IMAGE_PICKER, picker.requestCode)
        shadowOf(web).receiveResult(picker.intent, Activity.RESULT_CANCELED, null)
        assertEquals("未选择", JSONObject(replies.single()!!).getString("message"))
    }

    /** A real PNG of the given size, as a camera or page would give it. */
    private fun png(width: Int, height: Int): ByteArray = java.io.ByteArrayOutputStream().also {
        javax.imageio.ImageIO.write(java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", it)
    }.toByteArray()

    @Test
    fun pickedPictureGoesBackWithItsSizeAndContent() {
        val web = open(backend.url() + "h5/safety-month")
        val replies = mutableListOf<String?>()
        post(268439811L, MediaData(type = "image", count = 1, onlyCamera = true), replies)

        val picker = shadowOf(web).nextStartedActivityForResult
        val bytes = png(40, 30)
        val photo = File(app.cacheDir, "site.png").apply { writeBytes(bytes) }
        val picked = Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult",
            arrayListOf(Photo(photo.name, FileProvider.getUriForFile(app, Constants.APP_FILE_PROVIDER, photo), photo.path)))
        shadowOf(web).receiveResult(picker.intent, Activity.RESULT_OK, picked)

        val picture = JSONObject(replies.single()!!).getJSONArray("data").getJSONObject(0)
        assertEquals(photo.path, picture.getString("path"))
        assertEquals("40", picture.getString("width"))
        assertEquals("30", picture.getString("height"))
        assertEquals(java.util.Base64.getEncoder().encodeToString(bytes), picture.getString("data"))
    }

    @Test
    fun longPressedPictureIsSavedToTheGallery() {
        val web = open(backend.url() + "h5/safety-month")
        val webView = web.findViewById<X5WebView>(R.id.wv_content)
        val inner = webView.view as android.webkit.WebView
        val data = "data:image/png;base64," + java.util.Base64.getEncoder().encodeToString(png(20, 20))
        shadowOf(inner).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, data))

        // The X5 view hands its long-press listener to the system web view inside it.
        assertTrue(shadowOf(inner).onLongClickListener.onLongClick(inner))
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("图片已保存", ShadowToast.getTextOfLatestToast())
        assertTrue(File(SDCardUtil.getCameraDir()).listFiles()!!.any { it.name.startsWith("IMG_") })
    }

    /** Holds the record button for [millis] in the dialog the audio event opened, then lets go. */
    private fun holdRecordButton(web: X5WebViewActivity, millis: Long) {
        waitFor { web.findViewById<View>(R.id.ib_start) != null }
        val button = web.findViewById<View>(R.id.ib_start)
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        val until = System.currentTimeMillis() + millis
        waitFor { System.currentTimeMillis() > until }
        button.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, 1f, 1f, 0))
    }

    private fun grantRecording() = shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
        android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)

    @Test
    fun recordedAudioIsUploadedAndItsUrlGoesBackToThePage() {
        ObsUploadTest.pointObsAt(backend)
        grantRecording()
        val web = open(backend.url() + "h5/safety-month")
        val replies = mutableListOf<String?>()
        post(268439813L, AudioData(maxDuration = 60), replies)

        holdRecordButton(web, 1200)
        waitFor { replies.isNotEmpty() }
        val data = JSONObject(replies.single()!!).getJSONObject("data")
        val stored = backend.store().where("commonObjects") { true }.single()
        assertTrue(stored["key"].asString.endsWith(".wav"))
        assertTrue(data.getString("url").contains(stored["key"].asString + "?"))
        // The duration the page gets is the recorded file's, in whole seconds (WAV: bytes after the header / byte rate).
        val wav = java.util.Base64.getDecoder().decode(stored["data"].asString)
        val byteRate = java.nio.ByteBuffer.wrap(wav, 28, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).int
        assertEquals("${(wav.size - 44) * 1000L / byteRate / 1000}", data.getString("duration"))
    }

    @Test
    fun tooShortRecordingIsRefused() {
        grantRecording()
        val web = open(backend.url() + "h5/safety-month")
        val replies = mutableListOf<String?>()
        post(268439813L, AudioData(minDuration = 5, maxDuration = 60), replies)

        holdRecordButton(web, 0)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("录音时长少于5秒，请重新录制", ShadowToast.getTextOfLatestToast())
        assertTrue(replies.isEmpty())
    }
}
