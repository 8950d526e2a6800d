/*
 * Defines the presenter and view pair for adding or editing a training record. Photos and image
 * lists are uploaded, and their results come back through setPhoto and uploadImagesResult. Add and
 * modify requests both end in controlSuccess with a uuid.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.common.data.protocol.FileMaterial
import com.pelnevik.building.labor.data.api.ApiTrainingAdd
import com.pelnevik.building.labor.data.api.ApiTrainingModify
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView
import java.io.File

interface LaborTrainingAddContract {

    interface Presenter : IBasePresenter<View> {
        fun uploadPhoto(file: File)
        fun uploadImages(list: List<FileMaterial>?, next: Boolean = false)

        /**
         * 请求培训新增
         */
        fun requestTrainingAdd(training: ApiTrainingAdd)

        /**
         * 请求培训修改
         */
        fun requestTrainingModify(training: ApiTrainingModify)

    }

    interface View : IBaseView {
        /**
         * setPhoto and uploadImagesResult have empty default bodies, so controlSuccess is the only
         * view method an implementer must write.
         */
        fun setPhoto(url: String) {}
        fun uploadImagesResult(list: List<FileMaterial>?, next: Boolean = false, error: Boolean = false) {}
        fun controlSuccess(uuid: String?)
    }

}
