/*
 * Serves the page's bridge requests on this screen: a request that opens another screen keeps its
 * Js callback in mediaCallback or qrCallback until onActivityResult answers it and clears the
 * field. A picked video goes to the presenter to be copied, and its callback stays held until
 * setVideoCacheFile reports the cached file and starts the upload, whose result arrives in
 * uploadVideoSuccess. Recorded audio follows a similar upload path to uploadAudioSuccess.
 * Presenter errors only dismiss the loading view and show a toast; showError sends no reply to the
 * waiting page.
 */
package com.pelnevik.building.common.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Base64
import android.view.View
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.pelnevik.building.common.R
import com.pelnevik.building.common.bridge.callback.CallBackCreator
import com.pelnevik.building.common.bridge.protocol.AudioData
import com.pelnevik.building.common.bridge.protocol.HandlerAudio
import com.pelnevik.building.common.bridge.protocol.HandlerPicture
import com.pelnevik.building.common.bridge.protocol.HandlerQrCode
import com.pelnevik.building.common.bridge.protocol.MediaData
import com.pelnevik.building.common.constant.RequestCodes
import com.pelnevik.building.common.contract.WebViewContract
import com.pelnevik.building.common.data.protocol.VideoInfo
import com.pelnevik.building.common.ext.chooseImage
import com.pelnevik.building.common.ext.chooseVideo
import com.pelnevik.building.common.ext.createIntent
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.jsbridge.CallBackFunction
import com.pelnevik.building.common.jsbridge.JsBridge
import com.pelnevik.building.common.presenter.WebViewPresenter
import com.pelnevik.building.common.utils.audio.AudioDialogUtil
import com.pelnevik.building.common.webview.widgets.WebViewProgressBar
import com.pelnevik.building.common.webview.widgets.X5WebView
import com.pelnevik.qingzhu.qrcode.ui.QRScanActivity
import com.permissionx.guolindev.PermissionX
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.zlw.main.recorderlib.recorder.mp3.Mp3Utils
import dagger.hilt.android.AndroidEntryPoint
import java.io.File

/**
 * 网页浏览：加载 URL，标题为传入的 title（为空时用网页标题）；返回键先在网页历史里后退。
 * 长按网页图片保存到相册；Js 经 JsBridge 发来的媒体、录音、新窗口、扫码请求经 WebViewPresenter 到达这里。
 */
@AndroidEntryPoint
class X5WebViewActivity : Hilt_X5WebViewActivity<WebViewPresenter>(), WebViewContract.View {

    /**
     * The lazy fields read both extras back; a null title leaves the page's own title in charge.
     */
    companion object {
        fun start(context: Context, url: String, title: String? = null) =
            context.startActivity(
                Intent(context, X5WebViewActivity::class.java).apply {
                    putExtra("URL", url)
                    putExtra("TITLE", title)
                }
            )
    }

    /**
     * Read lazily from the launching Intent; when the URL is missing, no page is loaded.
     */
    private val url by lazy { intent.getStringExtra("URL") }
    private val pageTitle by lazy { intent.getStringExtra("TITLE") }
    /**
     * These lookups run on first use, so they must not be touched before the layout is inflated,
     * or findViewById finds nothing and the non-null view type fails.
     */
    private val webView by lazy { findViewById<X5WebView>(R.id.wv_content) }
    private val progressBar by lazy { findViewById<WebViewProgressBar>(R.id.pb_web) }

    /** The Js call waiting for picked media. */
    private var mediaCallback: CallBackFunction? = null

    /** The Js call waiting for a scanned code. */
    private var qrCallback: CallBackFunction? = null

    override fun getLayout(): Int = R.layout.common_activity_x5_webview

    /**
     * The bridge is added before loadUrl so the first page loaded here already sees the JsBridge
     * object.
     */
    override fun initEventAndData() {
        super.initEventAndData()
        if (!pageTitle.isNullOrEmpty()) title = pageTitle
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressBar.setProgress(newProgress)
                // Reaching 100 hides the bar, and any lower value from a later navigation shows it
                // again.
                progressBar.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
            }

            override fun onReceivedTitle(view: WebView, receivedTitle: String?) {
                // The page title is used only when no title was passed and the page reports one
                // that is not empty, so a passed title is never replaced.
                if (pageTitle.isNullOrEmpty() && !receivedTitle.isNullOrEmpty()) title = receivedTitle
            }
        }
        webView.addJavascriptInterface(JsBridge(webView), "JsBridge")
        url?.let { webView.loadUrl(it) }
    }

    override fun initListeners() {
        // Returning true consumes the long press only over an image, so other long presses reach
        // the page; an image without a URL is still consumed but not saved.
        webView.setOnLongClickListener {
            val result = webView.hitTestResult
            val image = result != null && (result.type == WebView.HitTestResult.IMAGE_TYPE
                    || result.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)
            val imageUrl = result?.extra
            if (image && !imageUrl.isNullOrEmpty()) mPresenter.savePicture(this, imageUrl)
            image
        }
    }

    override fun onBackPressedSupport() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressedSupport()
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }

    override fun onWindowEvent(url: String, callback: CallBackFunction?) {
        // Opens a second instance of this screen for the URL, with no title, and reports success
        // at once, before the new page loads.
        start(mContext, url)
        callback?.onCallBack(CallBackCreator.createSuccess(url))
    }

    override fun onQrScanEvent(callback: CallBackFunction?) {
        // The callback is held only after CAMERA is granted; if the user refuses, the page gets an
        // error at once and no scanner opens.
        PermissionX.init(this).permissions(Manifest.permission.CAMERA).request { allGranted, _, _ ->
            if (allGranted) {
                qrCallback = callback
                startActivityForResult(createIntent<QRScanActivity>(), RequestCodes.QR_SCAN)
            } else {
                callback?.onCallBack(CallBackCreator.createError("扫一扫需要您授予访问相机的权限"))
            }
        }
    }

    override fun onMediaEvent(data: MediaData, callback: CallBackFunction?) {
        // The callback is held before the picker opens; count defaults to 1, camera-only mode
        // needs an explicit true, and any type except "video", null included, picks images.
        mediaCallback = callback
        val count = data.count ?: 1
        val onlyCamera = data.onlyCamera == true
        if (data.type == "video") {
            chooseVideo(count, onlyCamera = onlyCamera)
        } else {
            chooseImage(count, onlyCamera = onlyCamera)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every scan result answers the held callback, with an error when the result is not OK or
        // carries no QR_CODE extra, and then returns so the media branch never sees it.
        if (requestCode == RequestCodes.QR_SCAN) {
            val code = if (resultCode == Activity.RESULT_OK) data?.getStringExtra("QR_CODE") else null
            qrCallback?.onCallBack(if (code != null) CallBackCreator.createSuccess(HandlerQrCode(code)) else CallBackCreator.createError("未扫码"))
            qrCallback = null
            return
        }
        if (requestCode != RequestCodes.IMAGE_PICKER && requestCode != RequestCodes.VIDEO_PICKER) return
        // A cancelled picker yields null; API 33 and later use the typed getter, and older
        // releases use the untyped one.
        val photos: List<Photo>? = if (resultCode != Activity.RESULT_OK) null
        else if (Build.VERSION.SDK_INT >= 33) data?.getParcelableArrayListExtra("keyOfEasyPhotosResult", Photo::class.java)
        else @Suppress("DEPRECATION") data?.getParcelableArrayListExtra("keyOfEasyPhotosResult")
        // An empty or cancelled pick answers with an error and clears the callback, so a later
        // result cannot reply to the same call again.
        if (photos.isNullOrEmpty()) {
            mediaCallback?.onCallBack(CallBackCreator.createError("未选择"))
            mediaCallback = null
            return
        }
        if (requestCode == RequestCodes.VIDEO_PICKER) {
            // Only the first picked video is copied, and mediaCallback stays set until
            // setVideoCacheFile takes it.
            mPresenter.copyVideoToCache(this, photos[0].uri)
        } else {
            // Each picked image is read in full and Base64-encoded in onActivityResult, on the
            // main thread, before the single reply is sent.
            mediaCallback?.onCallBack(CallBackCreator.createSuccess(photos.map { toPicture(it.path) }))
            mediaCallback = null
        }
    }

    /** A picked picture for Js: its path, size and the file as base64. */
    private fun toPicture(path: String): HandlerPicture {
        // A bounds-only decode fills outWidth and outHeight without allocating pixels; the Base64
        // covers the original file bytes, not a re-encoded image.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        val base64 = Base64.encodeToString(File(path).readBytes(), Base64.NO_WRAP)
        return HandlerPicture(path, "${options.outWidth}", "${options.outHeight}", base64)
    }

    override fun setVideoCacheFile(cacheFile: File) {
        // The held callback goes along with the upload request and the field is cleared, so the
        // next media request starts empty.
        mPresenter.uploadVideo(mediaCallback, VideoInfo(videoFile = cacheFile))
        mediaCallback = null
    }

    override fun uploadVideoSuccess(callback: CallBackFunction?, videoInfo: VideoInfo) {
        hideProgress()
        // Uploaded URLs come first and local file paths are the fallback; the video reply reuses
        // HandlerAudio.
        val videoUrl = videoInfo.videoUrl ?: videoInfo.videoFile?.path
        val coverUrl = videoInfo.coverUrl ?: videoInfo.coverFile?.path
        callback?.onCallBack(CallBackCreator.createSuccess(HandlerAudio(url = videoUrl, coverUrl = coverUrl)))
    }

    override fun onRecordAudioCall(audioData: AudioData, callback: CallBackFunction?) {
        // When the recorder dialog returns a file, its length in milliseconds is cut to whole
        // seconds, so 2500 ms becomes "2", and then uploaded with the Js callback.
        AudioDialogUtil.startAudioRecord(audioData) { file ->
            val seconds = Mp3Utils.getDuration(file.absolutePath) / 1000
            mPresenter.uploadAudio(callback, file, "$seconds")
        }
    }

    override fun uploadAudioSuccess(callback: CallBackFunction?, url: String, duration: String) {
        hideProgress()
        callback?.onCallBack(CallBackCreator.createSuccess(HandlerAudio(duration = duration, url = url)))
    }

    override fun savePictureSuccess(path: String) {
        toast("图片已保存")
    }

    override fun showProgress() = showLoading()

    override fun hideProgress() = dismissLoading()

    /**
     * Dismisses the loading view first, so a failed upload does not leave it showing.
     */
    override fun showError(code: Int, msg: String) {
        dismissLoading()
        toast(msg)
    }
}
