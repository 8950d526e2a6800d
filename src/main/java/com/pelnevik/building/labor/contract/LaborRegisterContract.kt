/*
 * Contract for the registration step that uploads photos and runs OCR on them. The URL of each
 * uploaded photo comes back through setPhoto, tagged with the caller's type. ocrCheck then takes
 * the three photo URLs and returns a LaborOcrResult through setCheckResult.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.protocol.LaborOcrResult
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView
import java.io.File

/**
 * @desc 劳务登记
 */
interface LaborRegisterContract {
    interface Presenter : IBasePresenter<View> {
        /**
         *   上传照片
         */
        fun uploadPhoto(file: File, type: Int)

        /**
         * OCR 识别
         */
        fun ocrCheck(
            frontPhotoUrl: String?,
            backPhotoUrl: String?,
            nearPhotoUrl: String?
        )

    }

    interface View : IBaseView {
        /**
         *  设置上传图片成功
         */
        fun setPhoto(url: String, type: Int)

        /**
         * 设置ocr识别结果
         */
        fun setCheckResult(result: LaborOcrResult)

        /**
         *检测识别结果
         */
        fun onAddEvent()

    }
}
