/*
 * Bridges the camera-monitor screen to the EZOpenSDK player and device calls, a server request and
 * local file saving. Each public method wraps its work in a Flowable, applies rxSchedulerHelper
 * bound to the attached view, and subscribes a CommonSubscriber that forwards the result to a
 * matching view callback. Every subscription is registered through addSubscribe on the RxPresenter
 * base. Because each method dereferences mView with !!, a view must be attached before any of them
 * is called.
 */
package com.pelnevik.building.iot.presenter

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.common.utils.SDCardUtil
import com.pelnevik.building.iot.contract.MonitorPlayContract
import com.pelnevik.building.iot.data.net.AppRetrofitHelper
import com.huantansheng.easyphotos.utils.bitmap.BitmapUtils
import com.huantansheng.easyphotos.utils.bitmap.SaveBitmapCallBack
import com.dortanor.base.core.data.net.ApiException
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import com.videogo.exception.BaseException
import com.videogo.openapi.EZConstants
import com.videogo.openapi.EZOpenSDK
import com.videogo.openapi.EZPlayer
import com.videogo.openapi.bean.EZDeviceInfo
import com.videogo.openapi.bean.EZDeviceRecordFile
import com.videogo.openapi.bean.EZVideoQualityInfo
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import java.io.File
import java.io.IOException
import java.util.Calendar
import javax.inject.Inject

/**
 * Receives its network helper through injection and implements the playback contract on top of the
 * view-aware RxPresenter base.
 */
class MonitorPlayPresenter @Inject constructor(mRetrofitHelper: AppRetrofitHelper) :
    RxPresenter<MonitorPlayContract.View>(), MonitorPlayContract.Presenter {

    /**
     * Only captureCoverImage uses this helper; every other method talks to the SDK or the file
     * system directly.
     */
    private val retrofitHelper: AppRetrofitHelper = mRetrofitHelper


    /**
     * 抓取监控封面图
     *
     * @param monitorId
     */
    override fun captureCoverImage(monitorId: String) {
       // The server result is converted to a Boolean by successConvert. Both overrides below are
       // empty and do not call super, so the view gets no callback either way.
       addSubscribe(retrofitHelper.captureCoverImage(monitorId)
            .rxSchedulerHelper(mView!!)
            .successConvert().subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {

                override fun onNext(t: Boolean) {
                }

                override fun onError(t: Throwable) {
                }

            }))
    }

    override fun copyVideo(context: Context?, recordPath: String?, videoUri: Uri?) {
        // Any missing input reports null straight away, and nothing is scheduled.
        if (context == null || recordPath.isNullOrEmpty() || videoUri == null) {
            mView?.copyVideoResult(null)
            return
        }
        // The copy runs inside map, so it happens only on subscription and on the scheduler set by
        // rxSchedulerHelper. The Uri that SDCardUtil.copyFile returns is what reaches the view.
        addSubscribe(Flowable.just(videoUri).map {
            SDCardUtil.copyFile(context, recordPath, videoUri)
        }.rxSchedulerHelper(mView!!).subscribeWith(object :
            CommonSubscriber<Uri>(mView!!, "录像失败!") {

            override fun onNext(uri: Uri) {
                mView?.copyVideoResult(uri)
            }

            // Failure also goes through copyVideoResult, as null, so the view handles success and
            // failure in one callback.
            override fun onError(t: Throwable) {
                mView?.copyVideoResult(null)
            }

        }))
    }


    /**
     * desc   : 获取指定设备摄像头的清晰度信息。
     */
    override fun getDeviceCameraInfo(
        deviceSerial: String,
        cameraNo: Int
    ) {
        // The SDK lookup runs only when subscribed. tryOnError is used so that an exception
        // arriving after disposal is not rethrown as an undeliverable error.
        addSubscribe(
            Flowable.create(
                FlowableOnSubscribe<EZDeviceInfo> { e ->
                    try {
                        val deviceInfo = EZOpenSDK.getInstance().getDeviceInfo(deviceSerial)
                        e.onNext(deviceInfo)
                    } catch (e1: BaseException) {
                        e.tryOnError(e1)
                    }
                },
                BackpressureStrategy.BUFFER
            )
                .rxSchedulerHelper(mView!!)
                .map { ezDeviceInfo ->
                    val data =
                        ezDeviceInfo.cameraInfoList?.find { it.cameraNo == cameraNo }?.videoQualityInfos
                            ?: emptyList()
                    // This map sits after rxSchedulerHelper, so it runs downstream. If the device
                    // has no camera with this number, or that camera has no quality list, the
                    // result is an empty list rather than an error. For example, asking for camera
                    // 3 on a device that lists cameras 1 and 2 yields an empty list.
                    data
                }
                .subscribeWith(object :
                    CommonSubscriber<List<EZVideoQualityInfo>>(
                        mView!!
                    ) {
                    override fun onNext(t: List<EZVideoQualityInfo>?) {
                        mView?.setVideoQualityInfo(t)
                    }

                    // Null marks a failed lookup, so the view can tell it apart from the empty
                    // list above.
                    override fun onError(t: Throwable) {
                        mView?.setVideoQualityInfo(null)
                    }
                })
        )
    }

    /**
     * desc   : 获取回放列表
     */
    override fun loadPlayback(deviceSerial: String?, cameraNo: Int, startTime: Calendar, endTime: Calendar) {
        addSubscribe(Flowable.create(FlowableOnSubscribe<List<EZDeviceRecordFile>> { e->
            try {
                // The device is searched for recordings between the two Calendar bounds, and the
                // list is emitted unchanged.
                val recordDayList = EZOpenSDK.getInstance()
                    .searchRecordFileFromDevice(deviceSerial, cameraNo, startTime, endTime)
                e.onNext(recordDayList)
            } catch (e1: BaseException) {
                // A failed search is passed on as an error, so the view shows the
                // "获取回放列表失败!" message.
                e.tryOnError(e1)
            }
        },BackpressureStrategy.BUFFER).rxSchedulerHelper(mView!!).subscribeWith(object:
            CommonSubscriber<List<EZDeviceRecordFile>>(mView!!, "获取回放列表失败!"){
            override fun onNext(list: List<EZDeviceRecordFile>) {
                mView?.setPlaybackList(list)
            }
        }))
    }

    /**
     * desc   :  云台操作
     */
    override fun ptzOption(
        deviceSerial: String?,
        cameraNo: Int,
        command: EZConstants.EZPTZCommand?,
        action: EZConstants.EZPTZAction?,
        speed: Int
    ) {
        addSubscribe(Flowable.create(FlowableOnSubscribe<Boolean> { e ->
            try {
                // The Boolean that controlPTZ returns is emitted, but the empty onNext below
                // ignores it.
                e.onNext(EZOpenSDK.getInstance().controlPTZ(deviceSerial, cameraNo, command, action,speed))
            } catch (e1: BaseException) {
                // Any SDK exception is replaced by one fixed ApiException, so the message is the
                // same whatever the cause.
                e.tryOnError(ApiException(-1, "操作摄像头失败!"))
            }
        }, BackpressureStrategy.BUFFER).rxSchedulerHelper(mView!!).subscribeWith(object : CommonSubscriber<Boolean>(mView!!, "操作摄像头失败!") {

            override fun onNext(aBoolean: Boolean?) {

            }
        }))
    }

    /**
     * desc   :  本地录像
     */
    override fun recordVideo(context: Context?, ezPlayer: EZPlayer?) {
        addSubscribe(Flowable.create(FlowableOnSubscribe<String> { e ->
            val fileName = System.currentTimeMillis().toString()+".mp4"
            val videoFileName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                // Android 10 及以上录像文件存放于视频缓存目录
                SDCardUtil.getVideoCacheDir(context) + fileName
            }else{
                // On Android versions before 10 the file goes under the shared camera directory,
                // joined with an explicit separator.
                SDCardUtil.getCameraDir() + File.separator + fileName
            }
            // A null player gives a null result, and that is treated like a false return: the
            // recording counts as failed.
            val success = ezPlayer?.startLocalRecordWithFile(videoFileName)
            if (success == true) {
                // The full file path is emitted and passed to the view through startRecord.
                e.onNext(videoFileName)
            }else{
                e.onError(ApiException(-1, "录像失败!"))
            }
        }, BackpressureStrategy.BUFFER).rxSchedulerHelper(mView!!).subscribeWith(object : CommonSubscriber<String>(mView!!, "录像失败!") {
            override fun onNext(path: String) {
                mView?.startRecord(path)
            }

        }))
    }

    /**
     * desc   :  拍照
     */
    override fun savePicture(context: Activity, ezPlayer: EZPlayer?) {
        addSubscribe(
            Flowable.create(FlowableOnSubscribe<String> { e ->
                val bitmap: Bitmap? = ezPlayer?.capturePicture()
                // A null player or a failed capture both end here with an error before any saving
                // is attempted.
                if(bitmap==null){
                    e.onError(ApiException(-1, "获取截图失败!"))
                    return@FlowableOnSubscribe
                }
                // The bitmap is saved under the camera directory with the "IMG_" prefix. The
                // outcome arrives through the callback, so each branch below ends the stream,
                // either with the absolute path or with an error.
                BitmapUtils.saveBitmapToDir(context, SDCardUtil.getCameraDir(), "IMG_", bitmap, true, object: SaveBitmapCallBack{
                    override fun onCreateDirFailed() {
                        e.onError(ApiException(-1, "保存截图失败!"))
                    }

                    override fun onIOFailed(exception: IOException?) {
                        e.onError(ApiException(-1, "保存截图失败!"))
                    }

                    override fun onSuccess(file: File) {
                        e.onNext(file.absolutePath)
                    }

                })
            }, BackpressureStrategy.BUFFER).rxSchedulerHelper(mView!!).subscribeWith(object: CommonSubscriber<String>(mView!!, "拍照失败!"){
                override fun onNext(path: String) {
                    mView?.savePicture(path)
                }
            })
        )
    }

    /**
     * desc   :  设置视频清晰度
     */
    override fun setVideoLevel(
        deviceSerial: String?,
        cameraNo: Int,
        qualityInfo: EZVideoQualityInfo
    ) {
        addSubscribe(
            Flowable.create(FlowableOnSubscribe<Boolean> { e ->
                try {
                    val ezopenSDK = EZOpenSDK.getInstance()
                    val setSuc: Boolean =
                        ezopenSDK.setVideoLevel(deviceSerial, cameraNo, qualityInfo.videoLevel)
                    // A false return is turned into an error so that CommonSubscriber shows the
                    // failure message, while an SDK exception is passed through unchanged.
                    if (setSuc) e.onNext(setSuc) else e.tryOnError(ApiException(-1, "切换清晰度失败!"))
                } catch (e1: BaseException) {
                    e.tryOnError(e1)
                }
            }, BackpressureStrategy.BUFFER)
                .rxSchedulerHelper(mView!!)
                .subscribeWith(object : CommonSubscriber<Boolean>(
                    mView!!, "切换清晰度失败!"
                ) {
                    override fun onNext(aBoolean: Boolean) {
                        // The qualityInfo captured from the arguments is reported, not the
                        // Boolean, so the view learns which level is now active.
                        mView!!.setVideoLevelSuccess(qualityInfo)
                    }
                })
        )
    }
}
