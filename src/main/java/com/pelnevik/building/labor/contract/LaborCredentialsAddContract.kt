/*
 * Defines a view and presenter for adding a credential. addDevice reports through addSuccess.
 * uploadImages sends a FileMaterial list, and its outcome returns through uploadImagesResult.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.common.data.protocol.FileMaterial
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 *  生物凭证信息
 */
interface LaborCredentialsAddContract {

    interface View : IBaseView {

        fun addSuccess()

        /**
         * next and error both default to false. next matches the next parameter of uploadImages.
         */
        fun uploadImagesResult(
            list: MutableList<FileMaterial>?,
            next: Boolean = false,
            error: Boolean = false,
        )
    }

    interface Presenter : IBasePresenter<View> {

        /**
         * 添加凭证类型
         */
        fun addDevice(type: Int, deviceName: String, deviceCode: String, inOrOut: Int)

        fun uploadImages(list: MutableList<FileMaterial>?, next: Boolean = false)
    }
}
