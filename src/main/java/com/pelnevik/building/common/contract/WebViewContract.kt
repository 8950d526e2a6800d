/*
 * Pairs a view and a presenter for a web page host. The presenter copies, uploads or saves media.
 * Results come back through the view's success methods. Most of these methods pass along the
 * page's nullable bridge callback. The view's event methods carry page requests for QR scanning,
 * media, new windows and audio recording, each with its own callback.
 */
package com.pelnevik.building.common.contract

import android.app.Activity
import android.content.Context
import android.net.Uri

import com.pelnevik.building.common.bridge.protocol.AudioData
import com.pelnevik.building.common.bridge.protocol.MediaData
import com.pelnevik.building.common.data.protocol.VideoInfo
import com.pelnevik.building.common.jsbridge.CallBackFunction
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

import java.io.File

interface WebViewContract {

    interface View : IBaseView {
        fun setVideoCacheFile(cacheFile: File)
        fun uploadVideoSuccess(callback: CallBackFunction?, videoInfo: VideoInfo)
        fun uploadAudioSuccess(callback: CallBackFunction?, url:String, duration:String)
        fun savePictureSuccess(path: String)
        fun onQrScanEvent(callback: CallBackFunction?)
        fun onMediaEvent(data: MediaData, callback: CallBackFunction?)
        fun onWindowEvent(url: String, callback: CallBackFunction?)
        fun onRecordAudioCall(audioData: AudioData, callback: CallBackFunction?)
    }

    /**
     * Presenter methods return nothing, so results reach the page only through the attached View.
     */
    interface Presenter : IBasePresenter<View> {
        fun copyVideoToCache(context: Context, uri: Uri)
        fun uploadVideo(callback: CallBackFunction?, videoFile: VideoInfo)
        fun uploadAudio(callback: CallBackFunction?, localFile: File, duration: String)
        fun savePicture(context: Activity, url: String)
    }
}
