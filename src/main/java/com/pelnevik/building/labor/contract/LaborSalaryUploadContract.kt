/*
 * Defines the presenter and view pair for a salary document upload screen. The presenter loads,
 * deletes and uploads documents keyed by a nullable uuid. The view gets the list, each delete
 * outcome, upload success and a completion process.
 */
package com.pelnevik.building.labor.contract

import android.content.Context
import android.net.Uri
import com.pelnevik.building.labor.data.protocol.LaborSalaryDocument
import com.pelnevik.building.labor.data.protocol.LaborSalaryProcess
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface LaborSalaryUploadContract {

    interface Presenter : IBasePresenter<View> {
        fun loadDocument(uuid: String?)
        /**
         * The position goes into deleteResult alongside the success flag, so the view knows which
         * row the outcome belongs to.
         */
        fun deleteDocument(position: Int, uuid: String?)
        fun uploadDocument(context: Context, uri: Uri, typeName: String, uuid: String?)
        fun requestDocumentComplete(uuid: String?)
    }

    interface View : IBaseView {
        fun setData(list: List<LaborSalaryDocument>)
        fun deleteResult(position: Int, success: Boolean)
        fun uploadSuccess()
        fun completeDocument(process: LaborSalaryProcess)
        fun showProgressLoading() {}
    }

}
