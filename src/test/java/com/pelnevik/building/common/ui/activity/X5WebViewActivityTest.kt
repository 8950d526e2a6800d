/*
 * Exercises the web screen and its JS bridge. It calls the bridge object registered on the web
 * view as page script would, and reads the reply from the last script the view evaluated, shaped
 * as jsBridgeReply("handler", {json}). open() logs in, starts the screen from AboutActivity and
 * keeps its controller, so closeScreens can pause, stop and destroy it after the test.
 * forgetFileProviderRoots first clears the provider's static root cache. The test does by hand
 * what Robolectric does not: fetching a page, a scanner's code, a picker's choice, and a fixed
 * location. Activity results go back through the shadow's receiveResult, and uploads are checked
 * in the backend's commonObjects collection.
 */
package com.pelnevik.building.common.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.pelnevik.building.BackendTest
import com.pelnevik.building.R
import androidx.core.content.FileProvider
import com.amap.api.location.AMapLocationClient
import com.pelnevik.building.common.constant.Constants
import com.pelnevik.building.common.constant.RequestCodes
import com.pelnevik.building.common.jsbridge.JsBridge
import com.pelnevik.building.common.utils.ObsUploadTest
import com.pelnevik.building.common.utils.SDCardUtil
import com.pelnevik.building.common.webview.widgets.WebViewProgressBar
import com.pelnevik.building.common.webview.widgets.X5WebView
import com.pelnevik.building.ui.activity.LoginActivityTest.Companion.waitFor
import com.pelnevik.building.ui.activity.MainActivityTest.Companion.loginAs
import com.pelnevik.qingzhu.qrcode.ui.QRScanActivity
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

/** COM-WEB, COM-JS-SAVEPIC and the JS bridge jobs COM-JS-WINDOW, COM-JS-QR, COM-JS-MEDIA, COM-JS-AUDIO, COM-JS-INFO on the web screen, called as a page calls them. */
@RunWith(RobolectricTestRunner::class)
class X5WebViewActivityTest : BackendTest() {

    /**
     * A getter, so each access reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Every screen opened by open(), kept in order for closeScreens.
     */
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
        // Consumes the start that X5WebViewActivity.start recorded, so the intent holds the URL
        // and title exactly as the app builds them.
        val intent = shadowOf(from).nextStartedActivity
        return Robolectric.buildActivity(X5WebViewActivity::class.java, intent).setup().also { screens.add(it) }.get()
    }

    /**
     * X5WebView's view is a system WebView, whose shadow keeps the registered JavaScript
     * interfaces and the last evaluated script.
     */
    private fun page(web: X5WebViewActivity) = shadowOf(web.findViewById<X5WebView>(R.id.wv_content).view as android.webkit.WebView)

    /** The page's call: the bridge object registered on the web view, with the handler's name as the callback id. */
    private fun call(web: X5WebViewActivity, handler: String, data: String?) {
        (page(web).getJavascriptInterface("JsBridge") as JsBridge).callHandler(handler, data, handler)
        // Replies may be posted to the main thread, so the looper runs before anything reads them.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** The reply that reached the page's callback for [handler], or null while none has. */
    private fun reply(web: X5WebViewActivity, handler: String): JSONObject? = page(web).lastEvaluatedJavascript
        ?.takeIf { it.startsWith("jsBridgeReply(\"$handler\", ") }?.let { JSONObject(it.substringAfter(", ").removeSuffix(")")) }

    @Test
    fun servedPageLoadsAndItsTitleShows() {
        val url = backend.url() + "h5/safety-month"
        val web = open(url)
        val webView = web.findViewById<X5WebView>(R.id.wv_content)
        // The URL given to start reaches the web view unchanged.
        assertEquals(url, webView.url)

        // The web engine's part, which Robolectric does not play: fetch the page, report its title and progress.
        val html = OkHttpClient().newCall(Request.Builder().url(webView.url).build()).execute().use { it.body!!.string() }
        // The pattern is greedy and does not cross line breaks, so the title and both tags must
        // sit on one line.
        val pageTitle = Regex("<title>(.*)</title>").find(html)!!.groupValues[1]
        val chrome = shadowOf(webView.view as android.webkit.WebView).webChromeClient
        // With the safe call, a screen that sets no chrome client skips the title callback and the
        // assertion below fails.
        chrome?.onReceivedTitle(webView.view as android.webkit.WebView, pageTitle)
        // The toolbar must show the title recorded for the page in commonPages.
        assertEquals(backend.store().find("commonPages", "path", "safety-month")["title"].asString,
            web.findViewById<TextView>(R.id.toolbar_title).text.toString())
    }

    @Test
    fun windowEventOpensANewPageAndRepliesWithItsUrl() {
        val web = open(backend.url() + "h5/safety-month")
        val next = backend.url() + "h5/ai-assistant"
        // The data is the URL as a quoted JSON string literal, the form the handler is given.
        call(web, "window", JSONObject.quote(next))

        // Read straight after call's looper run, so the new screen has started within that run.
        val started = shadowOf(web).nextStartedActivity
        assertEquals(X5WebViewActivity::class.java.name, started.component!!.className)
        assertEquals(next, started.getStringExtra("URL"))
        val reply = reply(web, "window")!!
        // getString also turns a numeric code into text, so "0" matches whichever way the reply
        // writes it.
        assertEquals("0", reply.getString("code"))
        assertEquals(next, reply.getString("data"))
    }

    /** The page asks for a scan: the app's scan screen opens for a result once the camera is granted. */
    private fun scan(web: X5WebViewActivity): Intent {
        // The camera is granted first, so the scan starts the scanner directly and not a
        // permission request.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        call(web, "qrScan", null)
        val request = shadowOf(web).nextStartedActivityForResult
        assertEquals(QRScanActivity::class.java.name, request.intent.component!!.className)
        // The QR_SCAN request code is what routes the result back to the scan handler.
        assertEquals(RequestCodes.QR_SCAN, request.requestCode)
        return request.intent
    }

    @Test
    fun scannedCodeGoesBackToThePage() {
        val web = open(backend.url() + "h5/safety-month")
        val request = scan(web)
        // The camera's part: the scan screen reads this code.
        val scanner = Robolectric.buildActivity(QRScanActivity::class.java, Intent(request).putExtra("QR_CODE", "DEV-20260011")).setup().get()
        shadowOf(web).receiveResult(request, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val reply = reply(web, "qrScan")!!
        assertEquals("0", reply.getString("code"))
        // The decoded text comes back under data.decode.
        assertEquals("DEV-20260011", reply.getJSONObject("data").getString("decode"))
    }

    @Test
    fun cancelledScanIsAnsweredWithAnError() {
        val web = open(backend.url() + "h5/safety-month")
        // A cancelled scan with no intent is answered with code "-1".
        shadowOf(web).receiveResult(scan(web), Activity.RESULT_CANCELED, null)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("-1", reply(web, "qrScan")!!.getString("code"))
    }

    @Test
    fun platformAndLocationAreAnsweredFromTheApp() {
        val web = open(backend.url() + "h5/safety-month")
        call(web, "platform", "{}")
        val platform = reply(web, "platform")!!.getJSONObject("data")
        val info = app.packageManager.getPackageInfo(app.packageName, 0)
        // The reply's fields must equal "qz-android" and the installed package's versionName and
        // longVersionCode, all as text.
        assertEquals(listOf("qz-android", info.versionName, info.longVersionCode.toString()),
            listOf("platform", "versionName", "versionCode").map { platform.getString(it) })

        // The property fixes the fix the location client reports; it is cleared in finally because
        // system properties outlive the test.
        System.setProperty(AMapLocationClient.FIXED_LOCATION_PROPERTY, "30.5729,114.2793")
        try {
            call(web, "location", "{}")
            val coords = reply(web, "location")!!.getJSONObject("data").getJSONObject("coords")
            assertEquals(listOf("30.5729", "114.2793"), listOf(coords.getString("latitude"), coords.getString("longitude")))
        } finally {
            System.clearProperty(AMapLocationClient.FIXED_LOCATION_PROPERTY)
        }
    }

    @Test
    fun pickedVideoIsUploadedAndItsUrlGoesBackToThePage() {
        // Uploads go to the backend, so the stored object can be checked in commonObjects.
        ObsUploadTest.pointObsAt(backend)
        val web = open(backend.url() + "h5/safety-month")
        call(web, "media", """{"type":"video","count":1}""")

        val picker = shadowOf(web).nextStartedActivityForResult
        // Type "video" opens the picker under the video request code.
        assertEquals(RequestCodes.VIDEO_PICKER, picker.requestCode)
        // The picker's part: the user picked a clip, handed over through the app's file provider (COM-FILEPROVIDER).
        val clip = File(app.cacheDir, "clip.mov").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        val uri = FileProvider.getUriForFile(app, Constants.APP_FILE_PROVIDER, clip)
        // The expected URI shows the provider's authority and its "cache" root for the cache
        // directory; the cleared root cache makes this resolve against this test's application.
        assertEquals("content://com.pelnevik.building.fileprovider/cache/clip.mov", uri.toString())
        val picked = Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", arrayListOf(Photo(clip.name, uri, clip.path)))
        shadowOf(web).receiveResult(picker.intent, Activity.RESULT_OK, picked)

        // Waits for either outcome, so a failure toast ends the wait at once; the next line then
        // requires that no toast appeared.
        waitFor { reply(web, "media") != null || org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null }
        assertEquals(null, org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        val reply = reply(web, "media")!!
        assertEquals("0", reply.getString("code"))
        // single() fails unless exactly one object was stored.
        val stored = backend.store().where("commonObjects") { true }.single()
        assertEquals(2048, stored["size"].asInt)
        // The returned URL holds the stored key followed by a query string.
        assertTrue(reply.getJSONObject("data").getString("url").contains(stored["key"].asString + "?"))
    }

    @Test
    fun cancelledPickIsAnsweredAsNotChosen() {
        val web = open(backend.url() + "h5/safety-month")
        call(web, "media", """{"type":"image","count":3}""")

        val picker = shadowOf(web).nextStartedActivityForResult
        assertEquals(RequestCodes.IMAGE_PICKER, picker.requestCode)
        shadowOf(web).receiveResult(picker.intent, Activity.RESULT_CANCELED, null)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // A cancelled image pick is answered with that message rather than a data array.
        assertEquals("未选择", reply(web, "media")!!.getString("message"))
    }

    /** A real PNG of the given size, as a camera or page would give it. */
    private fun png(width: Int, height: Int): ByteArray = java.io.ByteArrayOutputStream().also {
        // A blank image; only its dimensions and its exact bytes are checked.
        javax.imageio.ImageIO.write(java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", it)
    }.toByteArray()

    @Test
    fun pickedPictureGoesBackWithItsSizeAndContent() {
        val web = open(backend.url() + "h5/safety-month")
        // Even with onlyCamera set, the answer comes back through the picker's result.
        call(web, "media", """{"type":"image","count":1,"onlyCamera":true}""")

        val picker = shadowOf(web).nextStartedActivityForResult
        val bytes = png(40, 30)
        val photo = File(app.cacheDir, "site.png").apply { writeBytes(bytes) }
        val picked = Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult",
            arrayListOf(Photo(photo.name, FileProvider.getUriForFile(app, Constants.APP_FILE_PROVIDER, photo), photo.path)))
        shadowOf(web).receiveResult(picker.intent, Activity.RESULT_OK, picked)
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val picture = reply(web, "media")!!.getJSONArray("data").getJSONObject(0)
        // Path, width and height come back as text, and data is the Base64 of the file's exact
        // bytes, so the picture is passed on without being re-encoded.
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
        // A PNG data URL, given as the hit-test result the long press finds.
        val data = "data:image/png;base64," + java.util.Base64.getEncoder().encodeToString(png(20, 20))
        shadowOf(inner).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, data))

        // The X5 view hands its long-press listener to the system web view inside it.
        assertTrue(shadowOf(inner).onLongClickListener.onLongClick(inner))
        // Saving runs asynchronously; the toast marks its end.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("图片已保存", ShadowToast.getTextOfLatestToast())
        // The saved file lands in the camera directory with an IMG_ prefix.
        assertTrue(File(SDCardUtil.getCameraDir()).listFiles()!!.any { it.name.startsWith("IMG_") })
    }

    /** Holds the record button for [millis] in the dialog the audio event opened, then lets go. */
    private fun holdRecordButton(web: X5WebViewActivity, millis: Long) {
        // Waits until the record button exists among the screen's views.
        waitFor { web.findViewById<View>(R.id.ib_start) != null }
        val button = web.findViewById<View>(R.id.ib_start)
        // Events go to the button directly, bypassing tap's checks; the down time is 0 and the up
        // event is stamped millis later.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        // Wall-clock time, since the recording runs in real time; waitFor keeps the looper turning
        // during the hold.
        val until = System.currentTimeMillis() + millis
        waitFor { System.currentTimeMillis() > until }
        button.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, 1f, 1f, 0))
    }

    /**
     * Recording permissions plus the audio and storage read and write permissions, so the
     * recording can be made and its file read and written.
     */
    private fun grantRecording() = shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
        android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)

    @Test
    fun recordedAudioIsUploadedAndItsUrlGoesBackToThePage() {
        ObsUploadTest.pointObsAt(backend)
        grantRecording()
        val web = open(backend.url() + "h5/safety-month")
        call(web, "recordAudio", """{"maxDuration":60}""")

        // A 1200 ms hold, enough for a file under the 60-second maximum.
        holdRecordButton(web, 1200)
        waitFor { reply(web, "recordAudio") != null }
        val data = reply(web, "recordAudio")!!.getJSONObject("data")
        val stored = backend.store().where("commonObjects") { true }.single()
        assertTrue(stored["key"].asString.endsWith(".wav"))
        assertTrue(data.getString("url").contains(stored["key"].asString + "?"))
        // The duration the page gets is the recorded file's, in whole seconds (WAV: bytes after the header / byte rate).
        val wav = java.util.Base64.getDecoder().decode(stored["data"].asString)
        val byteRate = java.nio.ByteBuffer.wrap(wav, 28, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).int
        // E.g. at 32000 bytes/s, 1.2 s gives 38400 data bytes, so 38400 × 1000 / 32000 = 1200 ms,
        // and 1200 / 1000 = 1 whole second.
        assertEquals("${(wav.size - 44) * 1000L / byteRate / 1000}", data.getString("duration"))
    }

    @Test
    fun tooShortRecordingIsRefused() {
        grantRecording()
        val web = open(backend.url() + "h5/safety-month")
        // The minimum is 5 seconds, so any hold shorter than that must be refused.
        call(web, "recordAudio", """{"minDuration":5,"maxDuration":60}""")

        // A zero-length hold falls under the 5-second minimum.
        holdRecordButton(web, 0)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("录音时长少于5秒，请重新录制", ShadowToast.getTextOfLatestToast())
        // No script was evaluated, so the page gets no reply at all for the refusal.
        assertEquals(null, page(web).lastEvaluatedJavascript)
    }
}
