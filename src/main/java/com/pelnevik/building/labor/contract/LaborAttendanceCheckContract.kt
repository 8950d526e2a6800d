/*
 * Defines a view and presenter for attendance check-in. faceDetect sends an ApiAttendanceCheck,
 * and its MultiFaceDetectResult arrives through checkResult. checkAlive takes an optional URL and
 * image list and reports success with an image string through checkAliveSuccess.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.common.data.protocol.MultiFaceDetectResult
import com.pelnevik.building.labor.data.api.ApiAttendanceCheck
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * 考勤打卡
 */
interface LaborAttendanceCheckContract {

    interface View : IBaseView {
        fun checkResult(result: MultiFaceDetectResult)

        fun checkAliveSuccess(image: String)

        fun refreshAttendanceArea(areaId: String?)
    }

    interface Presenter : IBasePresenter<View> {
        /**
         *  人脸识别
         * */
        fun faceDetect(upload: ApiAttendanceCheck)

        /**
         * 活体检测
         */
        fun checkAlive(apiUrl: String?, list: MutableList<String>?)
    }
}
