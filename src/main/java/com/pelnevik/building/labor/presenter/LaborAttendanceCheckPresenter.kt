/*
 * Drives attendance checks for the view. checkAlive posts face images to a caller-supplied
 * liveness endpoint and passes the image string from the response to the view. faceDetect sends an
 * ApiAttendanceCheck for multi-face detection and passes the result to the view. Both check their
 * input first and report a problem through showError(-1, ...) without sending a request. At
 * construction it listens on RxBus for BaseEvent code 6001 and asks the view to refresh its
 * attendance area, at most once per second.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.data.protocol.CommonDetectBean
import com.pelnevik.building.common.data.protocol.MultiFaceDetectResult
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.labor.contract.LaborAttendanceCheckContract
import com.pelnevik.building.labor.data.api.ApiAttendanceCheck
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.dortanor.base.core.data.net.ApiException
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import com.dortanor.base.core.rx.RxBus
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Presenter that orchestrates liveness and multi-face attendance checks.
 */
class LaborAttendanceCheckPresenter @Inject constructor(
    private val mRetrofitHelper: AppRetrofitHelper
) : RxPresenter<LaborAttendanceCheckContract.View>(), LaborAttendanceCheckContract.Presenter {

    init {
        subscribeToActivityEvents()
    }

    /**
     * A successful response without an image is turned into an ApiException, so the chain goes to
     * onError instead of onNext.
     */
    private fun extractImage(bean: CommonDetectBean): String {
        val image = bean.image
        if (image.isNullOrEmpty()) {
            throw ApiException(-1, "人脸比对失败")
        }
        return image
    }

    private fun subscribeToActivityEvents() {
        val disposable = RxBus.toFlowable(BaseEvent::class.java)
            .filter { isActivityEvent(it) }
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // A value that is not a String is passed as null rather than failing the cast.
                mView?.refreshAttendanceArea(it.value as? String)
            }
        addSubscribe(disposable)
    }

    // events with this code make the view refresh its attendance area
    private fun isActivityEvent(event: BaseEvent): Boolean {
        return event.code == 6001L
    }

    override fun checkAlive(apiUrl: String?, list: MutableList<String>?) {
        // Returning here happens before showProgress, so there is no progress indicator to hide.
        if (apiUrl.isNullOrEmpty() || list.isNullOrEmpty()) {
            mView?.showError(-1, "活体检测接口地址或人脸信息缺失")
            return
        }
        mView?.showProgress()
        val disposable = mRetrofitHelper.checkAlive(apiUrl, list)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .map { extractImage(it) }
            .subscribeWith(object : CommonSubscriber<String>(mView!!) {
                // This replaces the common handling: it hides progress and shows one fixed message
                // for any throwable, including the ApiException from extractImage.
                override fun onError(t: Throwable) {
                    mView?.hideProgress()
                    mView?.showError(-1, "活体检测失败，请重试")
                }

                // The empty body replaces whatever CommonSubscriber does on completion.
                override fun onComplete() {
                }

                override fun onNext(image: String) {
                    mView?.checkAliveSuccess(image)
                }
            })
        addSubscribe(disposable)
    }

    override fun faceDetect(upload: ApiAttendanceCheck) {
        // Only the face image list is checked; the other fields of upload are sent as they are.
        if (upload.faceImageList.isNullOrEmpty()) {
            mView?.showError(-1, "人脸信息缺失")
            return
        }

        mView?.showProgress()
        val disposable = mRetrofitHelper.multiFaceDetect(upload)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<MultiFaceDetectResult>(mView!!) {
                override fun onNext(t: MultiFaceDetectResult) {
                    mView?.checkResult(t)
                }
            })
        addSubscribe(disposable)
    }
}
