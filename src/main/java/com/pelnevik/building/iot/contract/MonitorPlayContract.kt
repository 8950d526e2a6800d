/*
 * Pairs a view and presenter for camera viewing built on EZPlayer: the presenter records video,
 * saves stills and cover images, queries and sets video quality, sends pan-tilt-zoom commands,
 * copies recordings and loads playback files for a time range. The view receives record and
 * picture paths, quality lists, copy results and playback record files through its callbacks.
 */
package com.pelnevik.building.iot.contract

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView
import com.videogo.openapi.EZConstants
import com.videogo.openapi.EZPlayer
import com.videogo.openapi.bean.EZDeviceRecordFile
import com.videogo.openapi.bean.EZVideoQualityInfo
import java.util.Calendar

interface MonitorPlayContract {

    interface View : IBaseView {
        fun startRecord(path: String)
        fun savePicture(path: String)
        fun setVideoQualityInfo(qualityList: List<EZVideoQualityInfo>?)
        /**
         * uri defaults to null, so a copy result can be reported without one.
         */
        fun copyVideoResult(uri: Uri? = null)
        fun setVideoLevelSuccess(qualityInfo: EZVideoQualityInfo)
        /**
         * Only setPlaybackList has a default empty body, so views without playback can skip it.
         */
        fun setPlaybackList(list: List<EZDeviceRecordFile>){}

    }

    interface Presenter : IBasePresenter<View> {
        fun recordVideo(context: Context?, ezPlayer: EZPlayer?)
        fun savePicture(context: Activity, ezPlayer: EZPlayer?)
        fun captureCoverImage(monitorId: String)
        fun getDeviceCameraInfo(deviceSerial: String, cameraNo: Int)
        fun setVideoLevel(deviceSerial: String?, cameraNo: Int, qualityInfo: EZVideoQualityInfo)
        fun ptzOption(
            deviceSerial: String?,
            cameraNo: Int,
            command: EZConstants.EZPTZCommand?,
            action: EZConstants.EZPTZAction?,
            speed: Int
        )
        fun copyVideo(context: Context?, recordPath: String?, videoUri: Uri?)
        fun loadPlayback(
            deviceSerial: String?,
            cameraNo: Int,
            startTime: Calendar,
            endTime: Calendar
        )
    }
}
