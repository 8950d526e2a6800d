/*
 * Forwards events that a web page raises through the JS bridge, and arrive on RxBus, to the
 * attached view, and runs background jobs that report back to that view: copying a picked video to
 * cache, saving an image, and uploading audio or video. The two bus subscriptions start in the
 * constructor. The job methods build Flowables, register them with addSubscribe and end in a
 * CommonSubscriber built from mView!!, so a view must be attached before any job method is called.
 * Upload results come back together with the JS CallBackFunction, so the view can answer the page
 * that asked.
 */
package com.pelnevik.building.common.presenter

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.bumptech.glide.Glide
import com.pelnevik.building.common.bridge.event.BaseJsEvent
import com.pelnevik.building.common.bridge.event.JsEvent
import com.pelnevik.building.common.bridge.protocol.AudioData
import com.pelnevik.building.common.bridge.protocol.MediaData
import com.pelnevik.building.common.contract.WebViewContract
import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.protocol.VideoInfo
import com.pelnevik.building.common.ext.copyFile
import com.pelnevik.building.common.jsbridge.CallBackFunction
import com.pelnevik.building.common.utils.FaceDetectUtil
import com.pelnevik.building.common.utils.SDCardUtil
import com.pelnevik.building.common.utils.fileUpload
import com.pelnevik.building.common.utils.temporarySignature
import com.huantansheng.easyphotos.utils.bitmap.BitmapUtils
import com.huantansheng.easyphotos.utils.bitmap.SaveBitmapCallBack
import com.dortanor.base.core.data.net.ApiException
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import com.dortanor.base.core.rx.RxBus
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import java.io.File
import java.io.IOException
import javax.inject.Inject

class WebViewPresenter @Inject constructor() : RxPresenter<WebViewContract.View>(), WebViewContract.Presenter {

    /**
     * Subscribing here means events can arrive before a view is attached; the mView?. calls then
     * drop them without effect.
     */
    init {

        subscribeJsEvents()

        subscribeAudioEvents()

    }

    /**
     * 接收Js业务事件
     */
    private fun subscribeJsEvents() {
        // Both subscriptions watch every BaseJsEvent, and their code filters do not overlap, so
        // each event reaches at most one handler.
        addSubscribe(
            RxBus.toFlowable(BaseJsEvent::class.java)
                .filter {
                    it.code == 268439811L
                            || it.code == 268439812L
                            || it.code == 268439810L
                            || it.code == 268439809L
                }
                .subscribe {
                    // A value or params of the wrong type throws here. Because subscribe has no
                    // error handler, that exception also cancels this subscription, so later
                    // events are not received.
                    val receive = it.value as JsEvent<*>
                    when (it.code) {
                        // Each case casts params to the type that case expects; the JS callback is
                        // passed on so the view can reply to the page.
                        268439811L -> {
                            mView?.onMediaEvent(receive.params as MediaData, receive.callback)
                        }
                        268439812L -> {
                            mView?.onQrScanEvent(receive.callback)
                        }
                        268439809L -> {
                            mView?.onWindowEvent(receive.params as String, receive.callback)
                        }
                    }
                }
        )
    }

    /**
     * 接收j声音录制事件
     */
    private fun subscribeAudioEvents() {
        // This subscription handles only the audio recording code and hands the AudioData and its
        // callback to the view.
        addSubscribe(
            RxBus.toFlowable(BaseJsEvent::class.java)
                .filter { it.code == 268439813L }
                .subscribe {
                    val receive = it.value as JsEvent<*>
                    mView?.onRecordAudioCall(receive.params as AudioData, receive.callback)
                }
        )
    }

    override fun copyVideoToCache(context: Context, uri: Uri) {

        // The progress indicator is shown before the copy starts.
        mView?.showProgress()

        addSubscribe(
            Flowable.just(uri)
                .map {
                    // The content at the uri is copied into a file with an .mp4 suffix. If
                    // copyFile throws, the CommonSubscriber receives the error and
                    // setVideoCacheFile is not called.
                    val filePath = context.copyFile(uri, ".mp4")
                    filePath
                }.rxSchedulerHelper(mView!!)
                .subscribeWith(object : CommonSubscriber<File>(mView!!) {
                    override fun onNext(t: File) {
                        mView?.setVideoCacheFile(t)
                    }
                })
        )

    }

    override fun savePicture(context: Activity, url: String) {
        addSubscribe(
            Flowable.create<String>(
                {
                    // A url starting with "http" also covers "https" and is fetched with Glide;
                    // submit().get() blocks the emitting thread until the download finishes. Any
                    // other string is decoded as base64 image data.
                    val bitmap = if (url.startsWith("http")) {
                        Glide.with(context)
                            .asBitmap()
                            .load(url)
                            .submit().get()

                    } else {
                        FaceDetectUtil.base64ToBitmap(url)
                    }

                    // If no bitmap is produced, the error message goes to the subscriber and
                    // nothing is saved.
                    if (bitmap == null) {
                        it.onError(ApiException(-1, "保存图片失败!"))
                    } else {
                        // The bitmap is written to the camera directory with the "IMG_" prefix. A
                        // successful write emits the saved file's absolute path, and either
                        // failure callback emits the same error.
                        BitmapUtils.saveBitmapToDir(
                            context,
                            SDCardUtil.getCameraDir(),
                            "IMG_",
                            bitmap,
                            true,
                            object : SaveBitmapCallBack {
                                override fun onSuccess(file: File) {
                                    it.onNext(file.absolutePath)
                                }

                                override fun onCreateDirFailed() {
                                    it.onError(ApiException(-1, "保存图片失败!"))
                                }

                                override fun onIOFailed(e: IOException?) {
                                    it.onError(ApiException(-1, "保存图片失败!"))
                                }
                            })
                    }
                }, BackpressureStrategy.BUFFER
            ).rxSchedulerHelper(mView!!)
                .subscribeWith(object : CommonSubscriber<String>(mView!!, "保存图片失败!") {
                    // t is the absolute path of the saved image file.
                    override fun onNext(t: String) {
                        mView?.savePictureSuccess(t)
                    }
                })
        )
    }

    override fun uploadAudio(
        callback: CallBackFunction?,
        localFile: File,
        duration: String
    ) {
        mView?.showProgress()
        // The local file passes through fileUpload and then temporarySignature, and the resulting
        // string goes to the view. The duration string is passed back unchanged.
        addSubscribe(
            Flowable.just(localFile)
                .fileUpload()
                .temporarySignature()
                .rxSchedulerHelper(mView!!)
                .subscribeWith(object : CommonSubscriber<String>(mView!!) {
                    override fun onNext(t: String) {
                        mView?.uploadAudioSuccess(callback, t, duration)
                    }
                })
        )
    }

    override fun uploadVideo(callback: CallBackFunction?,videoFile: VideoInfo) {
        mView?.showProgress()
        addSubscribe(
            Flowable.just(videoFile)
                .map {
                    // Each file is uploaded only when it is non-null, the cover first and then the
                    // video, on the same thread. A missing file leaves its URL null, and the new
                    // VideoInfo sets only these two fields.
                    VideoInfo(
                        coverUrl = it.coverFile?.let { cover -> temporarySignature(fileUpload(cover)) },
                        videoUrl = it.videoFile?.let { video -> temporarySignature(fileUpload(video)) }
                    )
                }
                .rxSchedulerHelper(mView!!)
                .subscribeWith(object : CommonSubscriber<VideoInfo>(mView!!) {
                    override fun onNext(t: VideoInfo) {
                        mView?.uploadVideoSuccess(callback,t)
                    }
                })
        )
    }
}
