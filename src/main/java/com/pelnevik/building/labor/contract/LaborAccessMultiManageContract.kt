/*
 * Defines the view and presenter for batch handling. multiAccessControl reports through
 * controlSuccess. uploadDocument and convertPdfAndUpload both deliver an ObsResult through
 * setDocument, and getWarningConfig answers through setWarningConfig.
 */
package com.pelnevik.building.labor.contract

import android.content.Context
import android.net.Uri
import com.pelnevik.building.common.data.protocol.ObsResult
import com.pelnevik.building.labor.data.api.ApiAccessList
import com.pelnevik.building.labor.data.protocol.LaborWarningConfig
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * 访问控制批量处理
 */
interface LaborAccessMultiManageContract {

    interface View : IBaseView {

        fun controlSuccess()

        /**
         * type is the type argument passed to uploadDocument or convertPdfAndUpload, so each
         * result can be matched to its request.
         */
        fun setDocument(result: ObsResult, type: Int)

        fun setWarningConfig(warningConfig: LaborWarningConfig)
    }

    interface Presenter : IBasePresenter<View> {

        /**
         * 访问控制
         */
        fun multiAccessControl(type: Int, accessList: ApiAccessList)

        /**
         * 上传文件
         */
        fun uploadDocument(context: Context, uri: Uri, typeName: String, type: Int)

        /**
         * 第三方服务转pdf并上传服务器
         */
        fun convertPdfAndUpload(list: List<Photo>, type: Int)

        fun getWarningConfig()
    }
}
