/*
 * Drives the registration screen: identity card OCR from photo paths, photo uploads, and a bus
 * event relay. Both ocrCheck and uploadPhoto show progress first, build an Rx chain on the view's
 * schedulers and hand one result back to the view. Each subscription goes through addSubscribe,
 * including the bus listener made in the constructor. A BaseEvent with code 8001 only forwards to
 * onAddEvent.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.utils.fileUpload
import com.pelnevik.building.common.utils.temporarySignature
import com.pelnevik.building.labor.contract.LaborRegisterContract
import com.pelnevik.building.labor.data.api.ApiOcrCheck
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborOcrResult
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import com.dortanor.base.core.rx.RxBus
import io.reactivex.Flowable
import java.io.File
import javax.inject.Inject

class LaborRegisterPresenter @Inject constructor(private val retrofitHelper: AppRetrofitHelper) :
    RxPresenter<LaborRegisterContract.View>(),
    LaborRegisterContract.Presenter {

    init {
        subscribeToEvents()
    }

    /**
     * 订阅code为8001的事件
     * 收到时执行onAddEvent()回调
     */
    private fun subscribeToEvents() {
        RxBus.toFlowable(BaseEvent::class.java)
            .filter { isTargetEvent(it) }
            .subscribe { handleEvent(it) }
            .let { addSubscribe(it) }
    }

    /**
     * Matches on the code alone, so every event with code 8001 triggers onAddEvent.
     */
    private fun isTargetEvent(event: BaseEvent) = event.code == 8001L

    private fun handleEvent(event: BaseEvent) {
        mView?.onAddEvent()
    }

    /**
     * OCR身份证识别
     *
     * @param frontPhotoUrl 证件正面照获取路径
     * @param backPhotoUrl 证件反面照获取路径
     * @param nearPhotoUrl 证件人像面获取路径
     */

    override fun ocrCheck(
        frontPhotoUrl: String?,
        backPhotoUrl: String?,
        nearPhotoUrl: String?
    ) {
        mView?.showProgress()
        // The three paths may each be null and are wrapped as given into one ApiOcrCheck request.
        // The parsed LaborOcrResult goes to setCheckResult unchanged. The view must be attached,
        // because mView!! is read here.
        retrofitHelper.ocrCheck(ApiOcrCheck(frontPhotoUrl, backPhotoUrl, nearPhotoUrl))
            .rxSchedulerHelper(mView!!).dataConvert()
            .subscribeWith(object : CommonSubscriber<LaborOcrResult>(mView!!) {
                override fun onNext(t: LaborOcrResult) {
                    mView?.setCheckResult(t)
                }
            }).let { addSubscribe(it) }
    }


    /**
     * 上传照片逻辑
     *
     * @param file 图片文件
     * @param type 类型，上传成功后随结果回传
     */
    override fun uploadPhoto(file: File, type: Int) {
        mView?.showProgress()
        // Emits the one file, uploads it and gives a temporarily signed String. Because the chain
        // already ends in a String, no dataConvert step follows, unlike in ocrCheck.
        Flowable.just(file)
            .fileUpload()
            .temporarySignature()
            .rxSchedulerHelper(mView!!)
            .subscribeWith(object : CommonSubscriber<String>(mView!!) {
                override fun onNext(result: String) {
                    // type is passed back unchanged so the view can match each result to its
                    // request, e.g. uploadPhoto(file, 2) ends in setPhoto(result, 2).
                    mView?.setPhoto(result, type)
                }
            })
            .let { addSubscribe(it) }
    }

}
