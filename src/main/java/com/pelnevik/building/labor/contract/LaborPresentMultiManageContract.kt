/*
 * Contract for applying one entry or exit operation to several workers at once. The presenter
 * fetches the warning and blacklist configuration, then uploads a document. The document is either
 * read directly from a Uri or made by first converting picked photos into PDF. Finally the
 * presenter submits the operation with multiAccessControl. Each step reports back through its own
 * view callback, and controlSuccess ends the flow.
 */
package com.pelnevik.building.labor.contract

import android.content.Context
import android.net.Uri
import com.pelnevik.building.common.data.protocol.ObsResult
import com.pelnevik.building.labor.data.api.ApiPresentAttachmentList
import com.pelnevik.building.labor.data.protocol.LaborWarningConfig
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * 说明:多选进退场管理
 */
interface LaborPresentMultiManageContract {
    interface View : IBaseView {
        /**
         * 安全预警黑名单配置
         */
        fun setWarningConfig(warningConfig: LaborWarningConfig)

        /**
         * 设置文件url
         */
        fun setDocument(result: ObsResult, type: Int)

        /**
         * 进退场管理操作成功
         */
        fun controlSuccess()

    }

    /**
     * Both upload methods take a type Int that setDocument also carries, so the view can match
     * each returned ObsResult to the upload that produced it.
     */
    interface Presenter : IBasePresenter<View> {

        /**
         * 获取安全预警配置信息
         */
        fun getWarningConfig()

        /**
         *直接上传文件
         */
        fun uploadDocument(context: Context, uri: Uri, typeName: String, type: Int)

        /**
         * 多张图片进行PDF转换并且上传
         */
        fun convertPdfAndUpload(list: List<Photo>, type: Int)

        /**
         * 执行进退场管理操作
         */
        fun multiAccessControl(accessList: ApiPresentAttachmentList)

    }


}
